/*
 * Integer ids for data-binding variables, where 0 stands for all variables.
 */
package com.luojilab.common;

public class BR {
  public static final int _all = 0;

  public static final int pdf = 1;

  public static final int photo = 2;

  public static final int richTextViewMole = 3;
}
