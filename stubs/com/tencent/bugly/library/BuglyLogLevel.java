// Stand-in for the Bugly Pro crash-reporting SDK, which can't be had here (vendor service, native).
package com.tencent.bugly.library;

/** Log levels of the crash reporter; the stand-in writes a report for any level. */
public class BuglyLogLevel {
    public static final int LEVEL_VERBOS = 0;
    public static final int LEVEL_DEBUG = 1;

    private BuglyLogLevel() {
    }
}
