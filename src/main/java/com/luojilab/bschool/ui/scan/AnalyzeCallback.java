/*
 * Reports a scan's outcome: the decoded result string, or failure.
 */
package com.luojilab.bschool.ui.scan;

public interface AnalyzeCallback {
    void onAnalyzeSuccess(String mResult);

    void onAnalyzeFailed();
}
