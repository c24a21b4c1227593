package com.luojilab.inapp.push.log;

/**
 * log report
 *
 */
public interface XLogReport {

    /**
     * report log message
     *
     * @param message
     */
    public void report(String message);
}
