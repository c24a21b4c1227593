package com.common.log;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A log4j file appender that writes each period (day, hour... per DatePatternType) to a file of
 * its own, named base name + period + ".log" (e.g. log_2024-05-01.log), and on each new file
 * deletes the files of this base name not changed for more than keepDays days.
 */
public class DailyFileAppender extends FileAppender {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final String mBaseName;
    private final SimpleDateFormat mDateFormat;
    private final int mKeepDays;
    private String mCurrentFile;

    public DailyFileAppender(Layout layout, String baseName, DatePatternType type, int keepDays) {
        mBaseName = baseName;
        mDateFormat = new SimpleDateFormat(type.getPattern(), Locale.US);
        mKeepDays = keepDays;
        setLayout(layout);
        setAppend(true);
        rollTo(System.currentTimeMillis());
    }

    /** Name of the file that holds events of the given time. */
    String fileNameFor(long millis) {
        return mBaseName + mDateFormat.format(new Date(millis)) + ".log";
    }

    @Override
    protected void subAppend(LoggingEvent event) {
        String name = fileNameFor(event.getTimeStamp());
        if (!name.equals(mCurrentFile)) {
            rollTo(event.getTimeStamp());
            if (qw == null) {
                return;
            }
        }
        super.subAppend(event);
    }

    private void rollTo(long millis) {
        String name = fileNameFor(millis);
        File file = new File(name);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        mCurrentFile = name;
        try {
            setFile(name, true, getBufferedIO(), getBufferSize());
        } catch (IOException e) {
            errorHandler.error("Could not open log file " + name, e, 0);
        }
        deleteOldFiles(millis);
    }

    /** Deletes the base name's files last changed more than keepDays days before now. */
    void deleteOldFiles(long now) {
        if (mKeepDays <= 0) {
            return;
        }
        File base = new File(mBaseName);
        File dir = base.getAbsoluteFile().getParentFile();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        String prefix = base.getName();
        long limit = now - mKeepDays * DAY_MILLIS;
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith(prefix) && !f.getPath().equals(mCurrentFile)
                    && f.lastModified() < limit) {
                f.delete();
            }
        }
    }
}
