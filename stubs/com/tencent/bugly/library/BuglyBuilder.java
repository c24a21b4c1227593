// Stand-in for the Bugly Pro crash-reporting SDK, which can't be had here (vendor service, native).
package com.tencent.bugly.library;

/** Settings of the crash reporter, filled by the app before Bugly.init. */
public class BuglyBuilder {
    public final String appId;
    public final String appKey;
    public String serverHostType;
    public String uniqueId;
    public String userId;
    public String deviceModel;
    public String appVersion;
    public String buildNumber;
    public String appVersionType;
    public String appChannel;
    public int logLevel;
    public boolean enableAllThreadStackCrash;
    public boolean enableAllThreadStackAnr;
    public boolean enableCrashProtect;
    public boolean debugMode;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Kept only as a setting: the stand-in sends nothing to any server. */
    public void setServerHostType(String serverHostType) {
        this.serverHostType = serverHostType;
    }
}
