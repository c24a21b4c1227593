/*
 * Fixed integer identifiers keyed by name, numbered consecutively from zero.
 */
package com.luojilab.bschool;

public class BR {
  public static final int _all = 0;

  public static final int pdf = 1;

  public static final int photo = 2;

  public static final int richTextViewMole = 3;
}
