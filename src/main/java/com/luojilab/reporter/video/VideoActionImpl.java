/*
 * Forwards video play-state changes to DDRecorder as active or inactive events, and forwards
 * progress and live points to VipPointActionRecorder. The reporter first calls setData with the
 * current event JSON, which also registers this object with DDRecorder, and then calls the
 * matching state method. The type last set through setType is pushed to the recorder before each
 * progress or live-point call.
 */
package com.luojilab.reporter.video;

import android.util.Log;

import com.luojilab.netsupport.utils.TimeCorrection;
import com.luojilab.reporter.action.MediaAction;
import com.luojilab.reporter.config.ReporterConfig;
import com.luojilab.reporter.point.VipPointActionRecorder;
import com.luojilab.reporter.recorder.DDRecorder;

import org.json.JSONObject;

public class VideoActionImpl implements MediaAction {

    private JSONObject mData ;
    private int progress = 0 ;
    private int duration = 0 ;
    private String type ;


    @Override
    public void listenProgress(int progress, int duration) {
        this.progress = progress ;
        this.duration = duration ;

        int playOverValue = ReporterConfig.PLAY_OVER_VALUE ;

        // The type and the last event data go to the shared recorder on every progress tick.
        VipPointActionRecorder.getInstance().setType(type);
        VipPointActionRecorder.getInstance().recorder(mData,
                progress, duration);

    }

    @Override
    public void play() {
        DDRecorder.getInstance().mediaActive("start");
    }

    @Override
    public void goon() {
        DDRecorder.getInstance().mediaActive("goon");
    }

    @Override
    public void pause() {
        DDRecorder.getInstance().mediaInactive("pause");
    }

    @Override
    public void resume() {
        DDRecorder.getInstance().mediaActive("resume");
    }

    @Override
    public void mid() {
        DDRecorder.getInstance().mediaActive("mid");
    }

    @Override
    public void over() {
        DDRecorder.getInstance().mediaInactive("over");
    }

    @Override
    public void startLivePoint() {
        // Logs the corrected current time at error level before recording; any exception from the
        // recorder is printed and swallowed.
        Log.e("LiveTimerEvent", TimeCorrection.getTimeMills() + "") ;
        VipPointActionRecorder.getInstance().setType(type);
        try {
            VipPointActionRecorder.getInstance().liveRecorder(mData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setType(String type) {
        this.type = type ;
    }

    @Override
    public void setData(JSONObject data) {
        mData = data ;
        // Registers this action with DDRecorder again each time new data arrives.
        DDRecorder.getInstance().setAction(this);
    }

    @Override
    public JSONObject getData() {
        return mData;
    }
}
