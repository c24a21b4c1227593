/*
 * Turns video player callbacks into study-time reporting. Each player event is serialized to JSON
 * and mapped to an action name. sendReporter wraps it with the type, hands it to the MediaAction,
 * which drives DDRecorder, calls the matching state method, and posts a dev_video_studytime log.
 * Progress callbacks skip sendReporter and go straight to the action's progress recorder, so
 * setDisable stops event reporting but not progress forwarding.
 */
package com.luojilab.reporter.video;

import com.luojilab.baselibrary.utils.CoreUtils;
import com.luojilab.netsupport.autopoint.AutoPointer;
import com.luojilab.reporter.action.MediaAction;
import com.luojilab.reporter.recorder.DDRecorder;
import com.luojilab.video.callback.VideoReporterListener;
import com.luojilab.video.entity.IReporterBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VideoReporter implements VideoReporterListener {

    @SuppressWarnings("unused")
    private static final String TAG = "VideoReporter";

    /**
     * 标记该播放器是否需要停止汇报数据
     */
    private boolean isDisable = false;
    private String type ;
    private boolean isPlayback = false ;
    /**
     * There is one action per reporter. It is registered with DDRecorder here and again on every
     * setData.
     */
    private MediaAction mAction = new VideoActionImpl();

    public VideoReporter() {
        DDRecorder.getInstance().setAction(mAction);
    }

    public void setPlayback(boolean playback) {
        isPlayback = playback;
    }

    public void setType(String type) {
        this.type = type;
        // The type is also pushed to the action, so progress and live points carry it.
        mAction.setType(type);
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public void startLivePoint() {
        mAction.startLivePoint();
    }

    @Override
    public void init(IReporterBean bean) {

    }

    @Override
    public void play(IReporterBean bean) {
        sendReporter("start", CoreUtils.bean2Json(bean).toString());
    }

    @Override
    public void goon(IReporterBean bean) {
        sendReporter("goon", CoreUtils.bean2Json(bean).toString());
    }

    @Override
    public void completion(IReporterBean bean) {
        sendReporter("over", CoreUtils.bean2Json(bean).toString());
    }

    /**
     * Errors and release are both reported as a pause, so DDRecorder marks the media inactive.
     */
    @Override
    public void error(IReporterBean bean) {
        sendReporter("pause", CoreUtils.bean2Json(bean).toString());
    }

    @Override
    public void pause(IReporterBean bean) {
        sendReporter("pause", CoreUtils.bean2Json(bean).toString());
    }

    @Override
    public void release(IReporterBean bean) {
        sendReporter("pause", CoreUtils.bean2Json(bean).toString());
    }

    @Override
    public void resume(IReporterBean bean) {
        sendReporter("resume", CoreUtils.bean2Json(bean).toString());
    }

    @Override
    public void mid(IReporterBean bean) {
        sendReporter("mid", CoreUtils.bean2Json(bean).toString());
    }

    @Override
    public void progress(IReporterBean bean, int progress, int duration) {
        if (mAction != null) {
            mAction.listenProgress(progress, duration);
        }
    }

    private void sendReporter(String action, String data) {

        // The null check runs before the disable check, so even a disabled reporter throws on null
        // data.
        if (data == null) {
            throw new RuntimeException("data is null");
        }

        // 禁用时不汇报数据
        if (isDisable) {
            return;
        }

        try {
            JSONObject dataObject = new JSONObject();
            // The bean is stored as a JSON string, not as a nested object.
            dataObject.put("type", type);
            dataObject.put("action", action);
            dataObject.put("bean", data);

            mAction.setData(dataObject);

            // An action name that matches none of these still sets the data and posts the log, but
            // triggers no state call.
            if (action.equals("start")) {
                mAction.play();
            } else if (action.equals("resume")) {
                mAction.resume();
            } else if (action.equals("over")) {
                mAction.over();
            } else if (action.equals("mid")) {
                mAction.mid();
            } else if (action.equals("goon")) {
                mAction.goon();
            } else if (action.equals("pause")) {
                mAction.pause();
            }

            Map<String, Object> map = new HashMap<>();
            map.put("action", action);
            map.put("data", data);

            AutoPointer.postNLog("dev_video_studytime", map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
