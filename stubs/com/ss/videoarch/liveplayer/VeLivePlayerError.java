// Stand-in for the Volcengine TTSDK live player, which can't be had here (vendor SDK with native code
// and a licence): VideoLiveManager plays the stream through android.media.MediaPlayer.
package com.ss.videoarch.liveplayer;

public class VeLivePlayerError {
    public final int mErrorCode;
    public final String mErrorMsg;

    public VeLivePlayerError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "VeLivePlayerError{" + mErrorCode + ", " + mErrorMsg + "}";
    }
}
