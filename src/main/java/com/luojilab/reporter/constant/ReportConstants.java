/*
 * Holds TAG, which DataConverter adds as a true-valued key to every payload it posts.
 */
package com.luojilab.reporter.constant;

public class ReportConstants {
    public static final String TAG = "REPORTER_NEW_DATA";
}
