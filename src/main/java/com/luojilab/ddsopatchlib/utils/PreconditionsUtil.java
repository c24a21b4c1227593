/*
 * Throws NullPointerException with String.valueOf(errorMessage) when the reference is null;
 * otherwise returns it for inline use.
 */
package com.luojilab.ddsopatchlib.utils;

public class PreconditionsUtil {

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
