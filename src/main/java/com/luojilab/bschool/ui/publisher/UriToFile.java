/*
 * Copies the content behind a Uri into a new temporary file with a .pdf suffix. The file is named
 * from the provider's display name or, failing that, from the last segment of the Uri path.
 */
package com.luojilab.bschool.ui.publisher;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriToFile {

    /**
     * 从uri中获取文件
     */
    public static File getFile(Context context, Uri uri) throws Exception {

        // Try-with-resources closes both streams even when the copy throws, and errors reach the
        // caller through the throws clause.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            //创建一个临时文件
            File file = File.createTempFile(getFileName(context, uri), ".pdf");
            try (OutputStream outputStream = new FileOutputStream(file)) {
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            }
            return file;
        }

    }

    /**
     * 从uri获取文件的名字，包含后缀
     */
    private static String getFileName(Context context, Uri uri) {
        String result = null;
        // Only content Uris are queried for a display name; other schemes fall through to the
        // path.
        if (uri.getScheme().equals("content")) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                }
            }
        }
        // Keeps the text after the last separator, so /docs/a.pdf becomes a.pdf; a path without a
        // separator is used whole.
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf(File.separator);
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        // The returned name becomes the temp-file prefix; File.createTempFile rejects a prefix
        // shorter than three characters and places generated characters and then .pdf after it.
        return result;
    }
}
