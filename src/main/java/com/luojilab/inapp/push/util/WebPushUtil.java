/*
 * Static helpers: a main-thread assertion, a blank-text test, a connectivity check, and gzip
 * compression and decompression of strings through okio ByteString. The gzip pair fails soft:
 * stream errors are printed and null is returned instead of an exception being thrown.
 */
package com.luojilab.inapp.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.common.base.Preconditions;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okio.ByteString;

/**
 * libPush库所需要的工具类方法<br>
 */
public class WebPushUtil {

    /**
     * 检测当前线程是否在主线程<br>
     *
     * @throws IllegalArgumentException 如果不是在main thread中，则直接throw exception
     */
    public static void ensureInMainThread() {
        // Compares this thread's Looper with the main Looper; on any other thread checkArgument
        // throws IllegalArgumentException with the given message.
        Preconditions.checkArgument(Looper.myLooper() == Looper.getMainLooper(), "当前操作不是在主线程");
    }

    public static boolean isEmptyText(String text) {
        // null, "" and "   " all count as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * 判断当前的网络是否有效可用
     *
     * @param context ctx
     * @return true,有效，否则false
     */
    public static boolean isNetworkConnected(Context context) {
        Preconditions.checkNotNull(context);
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        //noinspection SimplifiableIfStatement
        if (activeNetworkInfo != null) {
            // Only isConnected is checked, whereas OkHttpUtil.isNetworkAvailable also requires
            // isAvailable; no active network gives false.
            return activeNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * 将字符串压缩到ByteString中
     *
     * @param data data
     * @return 压缩后的ByteString
     */
    public static ByteString compressString(String data) {
        Preconditions.checkNotNull(data);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(baos);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                baos.close();
            } catch (IOException innerException) {
                innerException.printStackTrace();
            }
            return null;
        }

        try {
            // getBytes uses the platform default charset, while decompressString always decodes as
            // UTF-8.
            byte[] sourceB = data.getBytes();
            gzip.write(sourceB, 0, sourceB.length);
            // finish writes the remaining deflated data and the gzip trailer, so baos holds a
            // complete stream before toByteArray copies it.
            gzip.finish();
            gzip.close();
            return ByteString.of(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                gzip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String decompressString(ByteString source) {
        Preconditions.checkNotNull(source);

        InputStream in = new ByteArrayInputStream(source.toByteArray());
        GZIPInputStream gzip;

        try {
            // The constructor reads the gzip header at once, so input that is not gzip fails here
            // and null is returned.
            gzip = new GZIPInputStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                in.close();
            } catch (IOException innerException) {
                innerException.printStackTrace();
            }
            return null;
        }

        InputStreamReader isr;

        try {
            isr = new InputStreamReader(gzip, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                in.close();
            } catch (IOException innerException) {
                innerException.printStackTrace();
            }
            return null;
        }

        BufferedReader br = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        String temp;

        try {
            // readLine strips each line ending and a \n is appended after every line, including
            // the last: decoded text "a\r\nb" comes back as "a\nb\n".
            while ((temp = br.readLine()) != null) {
                sb.append(temp).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing the BufferedReader closes the whole chain down to the GZIPInputStream
                // and the byte input.
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }
}
