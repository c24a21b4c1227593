/*
 * Sends live-stream playback statistics (play, pause and resume) through a VideoReporter whose
 * type is set to "live". Callers invoke reportPlay, reportPause and reportResume, and all three
 * share one data bean. Only reportPlay refreshes that bean from LiveUtils, so pause and resume
 * send whatever it last held. When the layer is bound to a VideoView whose context is a
 * LifecycleOwner, an observer reports a pause when that lifecycle is destroyed, and unbinding
 * removes the observer.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.live;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.reporter.bean.VideoReporterDataBean;
import com.luojilab.reporter.video.VideoReporter;

//上报业务（视频播放 暂停 继续播放等统计汇报
public class ProgressReportingLivingBuriedPointLayer extends AnimateLayer {
    public ProgressReportingLivingBuriedPointLayer() {
        setOnlineReporter();
    }
    private VideoReporter mVideoReporter;
    private void setOnlineReporter() {
        mVideoReporter = new VideoReporter();
        mVideoReporter.setType("live");
    }
    @Override
    protected View createView(ViewGroup container) {
        return container;
    }

    @Override
    protected void onBindVideoView(VideoView videoView) {
        super.onBindVideoView(videoView);
        // Only a context that is a LifecycleOwner gets the destroy-time report; for any other
        // context, nothing is observed.
        if (videoView.getContext() instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) videoView.getContext();
            bindLifeCycle(lifecycleOwner.getLifecycle());
        }
    }

    @Override
    protected void onUnBindVideoView(VideoView videoView) {
        super.onUnBindVideoView(videoView);
        unBindLifeCycle();
    }

    private Lifecycle mLifeCycle;

    private final LifecycleObserver mLifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
            switch (event) {
                case ON_DESTROY:
                    //生命周期：销毁时上报一次Pause
                    if(mVideoReporter!=null && videoReporterDataBean!=null){
                        // Sends the bean as last filled; if reportPlay never ran, the bean still
                        // holds the values it was created with.
                        mVideoReporter.pause(videoReporterDataBean);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void bindLifeCycle(Lifecycle lifecycle) {
        // Rebinding to the same lifecycle does nothing, so the observer is never added twice. A
        // different lifecycle first loses the observer, so only one registration exists at a time.
        if (lifecycle != mLifeCycle) {
            if (mLifeCycle != null) {
                mLifeCycle.removeObserver(mLifecycleObserver);
            }
            mLifeCycle = lifecycle;
            lifecycle.addObserver(mLifecycleObserver);
        }
    }

    private void unBindLifeCycle() {
        if (mLifeCycle != null) {
            mLifeCycle.removeObserver(mLifecycleObserver);
            mLifeCycle = null;
        }
    }


    @Override
    public String tag() {
        return "liveProgressReportingLiving";
    }

    //上报用的数据，由直播数据类LiveUtils填充
    private VideoReporterDataBean videoReporterDataBean=new VideoReporterDataBean();
    private void converterVideoReporterData() {
        try {
            // Appending "" turns the numeric product id into a string, and the same id also fills
            // main_item_id.
            videoReporterDataBean.base_item_id = LiveUtils.getInstance().getProductId() + "";
            videoReporterDataBean.base_item_type = LiveUtils.getInstance().getBaseItemType();
            videoReporterDataBean.main_item_id = LiveUtils.getInstance().getProductId() + "";
            videoReporterDataBean.main_item_type = "";
            videoReporterDataBean.product_id = LiveUtils.getInstance().getProductId();
            videoReporterDataBean.product_type = LiveUtils.getInstance().getProductType();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //当视频开始播放时
    public void reportPlay(){
        // Refreshing before play means the play report carries the current live product data.
        converterVideoReporterData();
        if(null!=mVideoReporter && null!=videoReporterDataBean)
            mVideoReporter.play(videoReporterDataBean);
    }

    //上报暂停
    public void reportPause(){
        // No refresh here, so the pause report reuses the data from the last play report.
        if(null!=mVideoReporter && null!=videoReporterDataBean)
            mVideoReporter.pause(videoReporterDataBean);
    }

    //上报继续播放
    public void reportResume(){
        if(null!=mVideoReporter && null!=videoReporterDataBean)
            mVideoReporter.resume(videoReporterDataBean);
    }
}
