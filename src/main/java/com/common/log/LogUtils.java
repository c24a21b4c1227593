package com.common.log;

import android.content.Context;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Sets up log4j 1.2 for the app: a logcat appender and/or a file appender that starts a new file
 * each period and keeps the files of the last N days. Set the options, then call init(); classes
 * then log with LogManager.getLogger(..).
 */
public class LogUtils {

    private static volatile LogUtils sInstance;

    private final Context mContext;
    private boolean mUseLogCatAppender = true;
    private String mLogCatPattern = "%m%n";
    private boolean mUseDailyFileAppender = false;
    private String mFileName;
    private String mFilePattern = "%d{yyyy-MM-dd HH:mm:ss} %p %t %m%n";
    private int mKeepDays = 7;
    private DatePatternType mDatePatternType = DatePatternType.TOP_OF_DAY;

    private LogUtils(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public static LogUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LogUtils.class) {
                if (sInstance == null) {
                    sInstance = new LogUtils(context);
                }
            }
        }
        return sInstance;
    }

    public LogUtils setUseLogCatAppender(boolean use) {
        mUseLogCatAppender = use;
        return this;
    }

    public LogUtils setLogCatPattern(String pattern) {
        mLogCatPattern = pattern;
        return this;
    }

    public LogUtils setUseDailyFileAppender(boolean use) {
        mUseDailyFileAppender = use;
        return this;
    }

    /** Path and prefix of the log files, e.g. filesDir/appLog/log_. */
    public LogUtils setFileName(String fileName) {
        mFileName = fileName;
        return this;
    }

    public LogUtils setFilePattern(String pattern) {
        mFilePattern = pattern;
        return this;
    }

    /** 日志保存的时长，单位天 */
    public LogUtils setKeepDays(int days) {
        mKeepDays = days;
        return this;
    }

    public LogUtils setDatePatternType(DatePatternType type) {
        mDatePatternType = type;
        return this;
    }

    /**
     * Replaces the root logger's appenders with the chosen ones. Without a file name the files go
     * to filesDir/log/log_.
     */
    public void init() {
        LogManager.resetConfiguration();
        Logger root = Logger.getRootLogger();
        root.setLevel(Level.DEBUG);
        if (mUseLogCatAppender) {
            root.addAppender(new LogCatAppender(new PatternLayout(mLogCatPattern)));
        }
        if (mUseDailyFileAppender) {
            String fileName = mFileName != null ? mFileName
                    : mContext.getFilesDir().getAbsolutePath() + "/log/log_";
            root.addAppender(new DailyFileAppender(new PatternLayout(mFilePattern), fileName,
                    mDatePatternType, mKeepDays));
        }
    }
}
