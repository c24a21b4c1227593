/*
 * Turns a Serializable object into a single-line string and back using Java object serialization;
 * any exception makes either method return null.
 */
package com.luojilab.bschool.utils.live;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SerializeUtil {

    /**
     * 序列化
     */
    public static String serialize(Object object) {
        String serStr = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // ISO-8859-1 maps each byte to one char and back unchanged, so the binary stream
            // survives as text; URL encoding then removes line breaks and other special
            // characters.
            serStr = byteArrayOutputStream.toString("ISO-8859-1");
            serStr = URLEncoder.encode(serStr, "UTF-8");
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            return null;
        }
        return serStr;

    }

    /**
     * 反序列化
     */
    public static Object deSerialization(String str) {
        Object obj = null;
        try {
            // The steps run in reverse: URL-decode first, then recover the exact bytes through
            // ISO-8859-1 before reading the object.
            String redStr = URLDecoder.decode(str, "UTF-8");
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                    redStr.getBytes("ISO-8859-1"));
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    byteArrayInputStream);
            obj = objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
            return null;
        }
        return obj;
    }
}
