/*
 * Shows a full layout to users without a membership while a live broadcast plays. The back button
 * asks the activity to go back, share posts a CourseLiveShareEvent, and the collect button posts a
 * LiveMiNiProgramEvent, both on the default EventBus. Each show() sets the three text views for
 * the current VIP kind and reports an exposure event with the current living id.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.live;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bytedance.volc.vod.scenekit.R;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.luojilab.common.event.LiveMiNiProgramEvent;
import com.luojilab.common.event.course.CourseLiveShareEvent;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;

import org.greenrobot.eventbus.EventBus;

public class LiveNotVipBgLayer extends AnimateLayer {

    /**
     * These views are kept as fields because show() updates them after the view is created.
     */
    private AppCompatTextView goCollect,actv_course_laim_member,actv_course_join_member;

    @Override
    protected View createView(ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.live_not_vip_layer, parent, false);
        AppCompatImageView returnView = v.findViewById(R.id.aci_not_vip_live_return);
        AppCompatImageView share = v.findViewById(R.id.aci_not_vip_live_share);
        goCollect = v.findViewById(R.id.actv_not_vip_go_collect);
        actv_course_laim_member = v.findViewById(R.id.actv_course_laim_member);
        actv_course_join_member = v.findViewById(R.id.actv_course_join_member);

        // A NullPointerException while going back is caught and printed to stdout, so a tap on
        // back cannot crash the app from here.
        returnView.setOnClickListener(d -> {
            try {
                Activity ac = activity();
                if (ac != null) {
                    ac.onBackPressed();
                }
            } catch (NullPointerException e) {
                System.out.println("Catch the NullPointerException in LiveNotVipBgLayer activity.onBackPressed()");
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CourseLiveShareEvent());
            }
        });
        goCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LiveMiNiProgramEvent());
            }
        });
        return v;
    }

    @Override
    public void show() {
        super.show();
        // The VIP kind is read from the account on every show() call, so the labels follow changes
        // to the account.
        UIUtils.setNotVipTextState(BaseApplication.getApp(), AccountUtils.getInstance().getVipKind(), actv_course_laim_member, actv_course_join_member, goCollect);
        // The exposure is reported on each show() call, so showing the layer several times reports
        // several exposures.
        UIUtils.vipBtnExpoOrClick(AccountUtils.getInstance().getVipKind(), "s_bc_get_vip_btn_expo", "live_detail",
                "获取会员权益按钮曝光_播放器", "6735", LiveUtils.getInstance().getLivingId(), "播放器");
    }

    @Override
    public void animateShow(boolean playAnimation) {
        // Only calls the parent; it adds nothing.
        super.animateShow(playAnimation);
    }

    @Override
    public String tag() {
        return "liveNotVipBgLayer";
    }
}
