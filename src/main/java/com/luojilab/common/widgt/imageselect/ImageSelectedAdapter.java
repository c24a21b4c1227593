/*
 * Declares an empty public class with no fields or methods.
 */
package com.luojilab.common.widgt.imageselect;

public class ImageSelectedAdapter {
}
