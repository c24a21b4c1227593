/*
 * Declares RouterUtil as a public class with no members.
 */
package com.luojilab.common.utils;

public class RouterUtil {
}
