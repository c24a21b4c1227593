/*
 * Contract for a provider that is started with an executor and then queried for its text results
 * and state.
 */
package cn.zenbedex.android.network.service;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public interface ShellProvider {
    String getDetails();

    String getOutput();

    String getReport();

    String getSource();

    String getStatus();

    String getTag();

    boolean isReady();

    void start(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor);
}
