/*
 * Carries a function id, a notice flag and an array of name/value Pair parameters. The constructor
 * without the boolean leaves isNotice false.
 */
package com.luojilab.bschool.data.event;

import android.util.Pair;

public class WebviewCallBackEvent {
    private String funcId;

    private boolean isNotice;

    private Pair<String, Object>[] params;

    /**
     * Calling with no pairs yields an empty array, not null. The array reference is stored and
     * returned by getParams as is.
     */
    public WebviewCallBackEvent(String funcId, Pair<String, Object>... params) {
        this.funcId = funcId;
        this.params = params;
    }
    public WebviewCallBackEvent(boolean isNotice,String funcId, Pair<String, Object>... params) {
        this.isNotice = isNotice;
        this.funcId = funcId;
        this.params = params;
    }
    public Pair<String, Object>[] getParams() {
        return params;
    }

    public String getFuncId() {
        return funcId;
    }

    public boolean isNotice() {
        return isNotice;
    }
}
