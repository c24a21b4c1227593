/*
 * Declares an empty utility class with no fields or methods.
 */
package com.luojilab.common.utils.vod;

public class VodOperateUtil {
}
