// Stand-in for the Volcengine base-log library's config, which can't be had here (native): the settings
// VolcBaseLogNative reads.
package com.bytertc.volcbaselog;

public class VolcBaseLogConfig {
    public String logPath;
    public boolean enableStdout;
    public long logLevel = 3;
    public boolean enableLogFile;
    public boolean enableThreadLoop;
    public String query_url;
    public long interval;
    public long maxLogSize;
    public long singleLogSize;
    public long logExpireTime;
}
