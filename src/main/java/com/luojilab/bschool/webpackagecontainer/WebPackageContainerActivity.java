/*
 * Hosts an H5 package page inside a native screen. onCreate copies the launch extras into public
 * fields before super.onCreate runs. initWorkspaceAction then builds the page URL from appid plus
 * a hash part taken from ddurl, creates the fragment wrapper, and places its fragment in fl_empty
 * with the navigation settings as arguments. Back presses, app foreground/background changes and
 * feed-post events reach the page as JS calls through the wrapper's web fragment proxy. EventBus
 * subscribers drive the floating mini bar unless notShowMiniBar is set. Picked photos are posted
 * on EventBus as a SelectedPhoto list.
 */
package com.luojilab.bschool.webpackagecontainer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.change.WebPackageContainerViewModel;
import com.luojilab.bschool.data.event.AppShopScoreEvent;
import com.luojilab.bschool.data.event.MiniBarControlShowEvent;
import com.luojilab.bschool.data.event.RefreshFeedPostEvent;
import com.luojilab.bschool.data.event.WebBackEvent;
import com.luojilab.bschool.databinding.ActivityCollegewebviewLayoutBinding;
import com.luojilab.bschool.ui.minibar.SpeechFloatButton;
import com.luojilab.bschool.ui.minibar.VideoViewLiveUtil;
import com.luojilab.common.entity.SelectedPhoto;
import com.luojilab.common.event.MiniBarProgressUpdateEvent;
import com.luojilab.common.event.course.CoursePlayNotificationEvent;
import com.luojilab.common.event.course.MiniBarCloseEvent;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.ToastUtil;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;
import com.luojilab.matisse.Matisse;
import com.luojilab.utils.router.IWebFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebPackageContainerActivity extends BaseActivity<WebPackageContainerViewModel, ActivityCollegewebviewLayoutBinding> implements ForegroundCallbacks.Listener {

    /**
     * openType values that choose the exit animation in finish; the third value, "pushBottom", is
     * compared inline there.
     */
    private static final String OPEN_TYPE_PUSH = "push";
    private static final String OPEN_TYPE_FADE_IN = "fadeIn";

    private WebPackageContainerFragmentWrapper fragmentWrapper;
    private SpeechFloatButton speechFloatButton;
    /**
     * When true the back key runs the native back; a WebBackEvent for this page can set it to
     * false so that back is handed to the H5 page as agent.back.
     */
    private boolean isUsedNativeBack = true;

    /**
     * Set in processLogic to this instance's hashCode and compared with WebBackEvent.pageHashCode,
     * so back-mode events meant for other pages are ignored.
     */
    private int pageHashCode;


    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collegewebview_layout;
    }

    @Override
    protected void processLogic() {
        setTheme(R.style.WebActivityTheme);
        pageHashCode = hashCode();
    }

    public String ddurl = "";

    public String appid = "";

    public String openType = "";

    public String navShow = "";//主导航栏是否显示(1显示 2不显示)

    //主导航栏右侧按钮(0无特殊情况下类似消息这些 1分享)
    public String navRightBtn = "";

    public String titleS = "";//页面为index时 是否显示title 1显示 2不显示

    //主导航栏背景色:默认white白色 可选字段 yellow
    public String navBgColor = "";

    /**
     * When true, every mini bar subscriber below returns at once and the bar is never shown or
     * updated.
     */
    public boolean notShowMiniBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All extras are read into fields before super.onCreate; getBoolean yields false when
        // notShowMiniBar is absent, so the mini bar is allowed by default.
        ddurl = getIntent().getExtras().getString("ddurl");
        appid = getIntent().getExtras().getString("appid");
        openType = getIntent().getExtras().getString("openType");
        navShow = getIntent().getExtras().getString("navShow");
        navRightBtn = getIntent().getExtras().getString("navRightBtn");
        titleS = getIntent().getExtras().getString("titleS");
        navBgColor = getIntent().getExtras().getString("navBgColor");
        notShowMiniBar = getIntent().getExtras().getBoolean("notShowMiniBar");

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWorkspaceAction() {
        // At least one of ddurl and appid is needed. Otherwise the method toasts and finishes
        // before the listener is added or the wrapper is made, so fragmentWrapper stays null,
        // which onBackPressed and the foreground callbacks check.
        if (TextUtils.isEmpty(ddurl) && TextUtils.isEmpty(appid)) {
            ToastUtil.show("此功能暂时不可用!");
            finish();
            return;
        }
        // The matching removeListener call is in onDestroy, so the app-state callbacks stop once
        // this page is gone.
        ForegroundCallbacks.init(BaseApplication.getApp()).addListener(this);//程序进入前台/后台监听

        String url = PackageManagerWrapper.getH5PackageManageUriIsAppid(this, appid) + "#" + (ddurl == null ? "" : ddurl).replace("bschool://", "");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // autoLoad is true, so the wrapper loads this url by itself when the fragment view is
        // created.
        fragmentWrapper = WebPackageContainerFragmentWrapper.newInstance(this, url, appid, ddurl, true);
        fragmentWrapper.getWebFragmentProxy().setCurrentActivityRouter("bschool://base/ddurlPackageWeb");

        Fragment webFragment = fragmentWrapper.getFragment();
        // The fragment receives the same navigation settings this activity got from its intent.
        Bundle bundle = new Bundle();
        bundle.putString("appid", appid);
        bundle.putString("ddurl", ddurl);
        bundle.putString("navShow", navShow);
        bundle.putString("navRightBtn", navRightBtn);
        bundle.putString("titleS", titleS);
        bundle.putString("navBgColor", navBgColor);
        bundle.putBoolean("notShowMiniBar", notShowMiniBar);
        webFragment.setArguments(bundle);
        transaction.replace(R.id.fl_empty, webFragment);
        transaction.commit();

        // The button lives in containerMinibar, and the subscribers below only toggle that
        // container's visibility and update the button.
        speechFloatButton = new SpeechFloatButton(this, true);
        binding.containerMinibar.addView(speechFloatButton);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebBackEvent webBackEvent) {
        if(pageHashCode == webBackEvent.pageHashCode){
            isUsedNativeBack = webBackEvent.swipe;
        }
    }

    @Override
    public void finish() {
        // The exit animation is set right after super.finish; any openType other than these three
        // keeps the default transition.
        super.finish();
        if (TextUtils.equals(openType, "pushBottom")) {
            overridePendingTransition(0, R.anim.common_push_up_out);
        } else if (TextUtils.equals(openType, OPEN_TYPE_PUSH)) {
            overridePendingTransition(0, R.anim.common_slide_right_out);
        } else if (TextUtils.equals(openType, OPEN_TYPE_FADE_IN)) {
            overridePendingTransition(0, R.anim.common_fade_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ForegroundCallbacks.init(BaseApplication.getApp()).removeListener(this);

        String eventName = null;
        // A score event name is chosen only when appid contains one of two fixed ids and ddurl
        // contains the matching path; otherwise nothing is posted.
        if (appid != null && appid.contains("64afa32f4e2676007445e764") && ddurl != null && ddurl.contains("message/detail")) {
            eventName = "post_detail_page";
        } else if (appid != null && appid.contains("65b8ddfb006402006fa5c5de") && ddurl != null && ddurl.contains("mogao/activity/detail")) {
            eventName = "activity_detail_page";
        }
        if (eventName != null) {
            EventBus.getDefault().post(new AppShopScoreEvent(eventName));
        }
    }

    @Override
    public void onBackPressed() {
        // With the native flag still set, or with no wrapper because setup bailed out, the
        // ordinary back runs.
        if (isUsedNativeBack || fragmentWrapper == null) {//默认返回键执行原生
            super.onBackPressed();
            return;
        }

        IWebFragment webFragmentProxy = fragmentWrapper.getWebFragmentProxy();
        if (webFragmentProxy != null) {
            // Back is sent to the page as an agent.back JS call, and the activity does not finish
            // here.
            webFragmentProxy.loadUrl(JsHandler.genJsCall("agent.back", null));//返回键执行H5
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBecameForeground() {
        if (fragmentWrapper == null) {
            return;
        }
        // The page receives INTERNAL_APP_STATE_CHANGED with {"state":"active"} here and
        // {"state":"background"} in onBecameBackground.
        JsonObject params = new JsonObject();
        params.addProperty("state", "active");
        fragmentWrapper.getWebFragmentProxy().loadUrl(JsHandler.genJsCall("INTERNAL_APP_STATE_CHANGED", params));
    }

    @Override
    public void onBecameBackground() {
        if (fragmentWrapper == null) {
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("state", "background");
        fragmentWrapper.getWebFragmentProxy().loadUrl(JsHandler.genJsCall("INTERNAL_APP_STATE_CHANGED", params));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onWebviewFeedPostEvent(RefreshFeedPostEvent event) {
        IWebFragment webFragmentProxy = fragmentWrapper.getWebFragmentProxy();
        if (webFragmentProxy != null) {
            // The whole event is turned into a JSON tree by Gson and passed as the argument of the
            // webview.feed.post JS call.
            Gson gson = new Gson();
            JsonElement jsonElement = gson.toJsonTree(event);
            webFragmentProxy.loadUrl(JsHandler.genJsCall("webview.feed.post", jsonElement));
        }
    }

    /**
     * As a sticky subscriber it also receives the last posted event when it registers, so the bar
     * matches the current playback state when this page opens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void miniBarControlShowEventEvent(MiniBarControlShowEvent event) {
        if (notShowMiniBar) return;
        // The show path only acts for logged-in users. The cover is the teacher avatar for live
        // and the class cover otherwise, and the final visibility follows
        // LiveUtils.isMiniBarStatues rather than the event alone.
        if (event.getShowStatues()) {
            if (AccountUtils.getInstance().isUserLogined()) {
                speechFloatButton.showBookCover(event.isLive() ? LiveUtils.getInstance().getCourseTeacherAvatar() : VodUtils.getInstance().getCourseClassCover(), VodUtils.getInstance().getCourseTitleAndAvatar().getFirst());
                speechFloatButton.initWhetherLiving(event.isLive());

                if (!LiveUtils.getInstance().isMiniBarStatues()) {
                    binding.containerMinibar.setVisibility(View.GONE);
                } else {
                    binding.containerMinibar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            binding.containerMinibar.setVisibility(View.GONE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void miniBarProgressUpdateEvent(MiniBarProgressUpdateEvent miniBarProgressUpdateEvent) {
        if (notShowMiniBar) return;
        speechFloatButton.upDateProgressBar(miniBarProgressUpdateEvent.getCurrentPosition(), miniBarProgressUpdateEvent.getDuration());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayNotificationEvent(CoursePlayNotificationEvent courseNotificationEvent) {
        if (notShowMiniBar) return;
        if (courseNotificationEvent.isPlay()) {
            // The flag passed is the negation of whether the course living service has started, in
            // both the playing and the pausing branch.
            speechFloatButton.toShowPlayingStatus(!VideoViewLiveUtil.getInstance().courseLivingServiceIsStart());
        } else {
            speechFloatButton.toShowPausingStatus(!VideoViewLiveUtil.getInstance().courseLivingServiceIsStart());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void minibarCloseEventEvent(MiniBarCloseEvent miniBarCloseEvent) {
        if (notShowMiniBar) return;
        // Showing needs a logged-in user, while hiding always applies.
        if (miniBarCloseEvent.isShow()) {
            if (AccountUtils.getInstance().isUserLogined()) {
                binding.containerMinibar.setVisibility(View.VISIBLE);
            }
        } else {
            binding.containerMinibar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is handled as a Matisse pick. The Uri and path lists are read by the
        // same index, and every photo gets the same original-size flag.
        if (requestCode == 200 && data != null) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            List<String> mSelectedPaths = Matisse.obtainPathResult(data);
            List<SelectedPhoto> photos = new ArrayList<>();
            boolean isOriginal = Matisse.obtainOriginalState(data);
            for (int i = 0; i < mSelected.size(); i++) {
                SelectedPhoto selectedPhoto = new SelectedPhoto();
                selectedPhoto.setUriStr(mSelected.get(i).toString());
                selectedPhoto.setId(selectedPhoto.createId());
                selectedPhoto.setPath(mSelectedPaths.get(i));
                selectedPhoto.setOriginalState(isOriginal);
                photos.add(selectedPhoto);
            }
            //用最简单的eventbus通知
            EventBus.getDefault().post(photos);
        }
    }
}
