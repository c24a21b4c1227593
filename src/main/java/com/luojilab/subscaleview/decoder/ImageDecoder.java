package com.luojilab.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Decodes a whole image into a single bitmap. Implementations report failure by throwing.
 */
public interface ImageDecoder {
    /**
     * Decode the image at the given URI.
     * @param context context, which may be needed to read resources.
     * @param uri URI of the image.
     * @return decoded bitmap.
     * @throws Exception if decoding fails.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
