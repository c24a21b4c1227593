package com.common.log;

/**
 * How often the daily file appender starts a new file; the pattern becomes part of the file name.
 */
public enum DatePatternType {
    TOP_OF_MINUTE("yyyy-MM-dd-HH-mm"),
    TOP_OF_HOUR("yyyy-MM-dd-HH"),
    HALF_DAY("yyyy-MM-dd-a"),
    TOP_OF_DAY("yyyy-MM-dd"),
    TOP_OF_WEEK("yyyy-ww"),
    TOP_OF_MONTH("yyyy-MM");

    private final String mPattern;

    DatePatternType(String pattern) {
        mPattern = pattern;
    }

    /** SimpleDateFormat pattern of one period, e.g. "yyyy-MM-dd" for TOP_OF_DAY. */
    public String getPattern() {
        return mPattern;
    }
}
