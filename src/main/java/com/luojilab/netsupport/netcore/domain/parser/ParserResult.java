/*
 * Holds one parsed server reply: the JSON content, a server success flag, a response code and an
 * error message. Instances come only from create, since the constructor is private, and reset
 * refills an existing instance instead of allocating another. Both paths reject null content but
 * accept a null error message.
 */
package com.luojilab.netsupport.netcore.domain.parser;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;

public class ParserResult {
    private JsonElement mRespContent;
    private boolean mServerSuccess;
    private String mErrorMsg;
    private int mRespCode;

    private ParserResult() {

    }

    public static ParserResult create(JsonElement respContent, boolean serverSuccess, int respCode, String errorMsg) {
        Preconditions.checkNotNull(respContent);
        ParserResult instance = new ParserResult();
        instance.mRespContent = respContent;
        instance.mServerSuccess = serverSuccess;
        instance.mRespCode = respCode;
        instance.mErrorMsg = errorMsg;
        return instance;
    }

    /**
     * All four fields are overwritten together, so no value from the earlier reply survives.
     */
    public void reset(JsonElement respContent, boolean serverSuccess, int respCode, String errorMsg) {
        Preconditions.checkNotNull(respContent);
        mRespContent = respContent;
        mServerSuccess = serverSuccess;
        mErrorMsg = errorMsg;
        mRespCode = respCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public JsonElement getRespContent() {
        return mRespContent;
    }

    public boolean isServerSuccess() {
        return mServerSuccess;
    }

    public int getRespCode() {
        return mRespCode;
    }
}
