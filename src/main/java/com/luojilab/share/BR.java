package com.luojilab.share;

/**
 * <p>
 * This class is automatically generated. Do not modify the values in this class.
 */
public class BR {
    /**
     * _all (0) is the id meaning every bound property at once; the others are per-variable ids.
     */
    public static final int _all = 0;
    public static final int pdf = 1;
    public static final int photo = 2;
    public static final int richTextViewMole = 3;
}
