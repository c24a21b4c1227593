/*
 * Two helpers for the log reporter: an assertion that the caller is on the main looper, and gzip
 * compression of a string into a byte array. compressString returns null instead of throwing when
 * a stream operation fails.
 */
package com.luojilab.ddlibrary.baseservice.logreporter;

import android.os.Looper;

import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class Util {
    static void checkMainThread() {
        // checkArgument throws IllegalArgumentException off the main thread, which stops a
        // strategy from being built on a worker thread.
        Preconditions.checkArgument(Looper.myLooper() == Looper.getMainLooper(), "操作需要在主线程执行");
    }

    /**
     * Encodes with the platform default charset. A null input throws NullPointerException, and a
     * failure to create or write the gzip stream returns null.
     */
    static byte[] compressString(String originString) {
        Preconditions.checkNotNull(originString);

        byte[] result = null;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = null;
        try {
            gos = new GZIPOutputStream(bos);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                bos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }
        try {
            byte[] data = originString.getBytes();
            gos.write(data, 0, data.length);
            gos.finish();
            // 先关闭gzip流再取数据, 保证压缩数据完整
            gos.close();
            // Cleared after a successful close so that the finally block does not close the stream
            // a second time.
            gos = null;
            result = bos.toByteArray();
        } catch (IOException e) {
            // A failed write or finish discards any partial output. The finally block still closes
            // the gzip stream.
            result = null;
            e.printStackTrace();
        } finally {
            try {
                if (gos != null) {
                    gos.close();
                }
            } catch (IOException ie) {
                // gos发生异常也是没关系的
                ie.printStackTrace();
            }
        }

        return result;
    }
}
