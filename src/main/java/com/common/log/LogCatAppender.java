package com.common.log;

import android.util.Log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A log4j appender that writes each event to logcat, tagged with the logger's name, at the
 * matching Android priority.
 */
public class LogCatAppender extends AppenderSkeleton {

    private static final int MAX_TAG_LENGTH = 23;

    public LogCatAppender(Layout layout) {
        setLayout(layout);
    }

    @Override
    protected void append(LoggingEvent event) {
        String tag = event.getLoggerName();
        if (tag == null) {
            tag = "log4j";
        } else if (tag.length() > MAX_TAG_LENGTH) {
            // Logcat tags were limited to 23 characters; keep the most specific part of the name.
            tag = tag.substring(tag.length() - MAX_TAG_LENGTH);
        }
        String msg = getLayout().format(event);
        Throwable t = event.getThrowableInformation() == null ? null
                : event.getThrowableInformation().getThrowable();
        Log.println(priority(event.getLevel()), tag, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
    }

    static int priority(Level level) {
        int l = level.toInt();
        if (l >= Level.ERROR_INT) {
            return Log.ERROR;
        } else if (l >= Level.WARN_INT) {
            return Log.WARN;
        } else if (l >= Level.INFO_INT) {
            return Log.INFO;
        } else if (l >= Level.DEBUG_INT) {
            return Log.DEBUG;
        }
        return Log.VERBOSE;
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public boolean requiresLayout() {
        return true;
    }
}
