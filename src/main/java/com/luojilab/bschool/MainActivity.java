/*
 * Hosts the app's main screen: five tab views switch among fragments held in this activity, and a
 * floating mini player bar in container1 reflects course audio, video and live playback. Startup
 * work is deferred until the main thread is idle. Incoming VIEW intents are rewritten into in-app
 * routes, and view-model LiveData decides which startup popup to show. Most behaviour is driven by
 * EventBus subscribers on the main thread that update the mini bar, stop players, show dialogs or
 * answer web bridge calls. Shared state lives in the tab fields fromFragment and type, the static
 * IS_POP flag, and the singleton playback helpers.
 */
package com.luojilab.bschool;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.google.gson.JsonObject;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.base.BaseAppFragment;
import com.luojilab.bschool.change.MainActivityViewModel;
import com.luojilab.bschool.data.event.AppShopScoreEvent;
import com.luojilab.bschool.data.event.LoginCallBackEvent;
import com.luojilab.bschool.data.event.LoginOutBackEvent;
import com.luojilab.bschool.data.event.MiniBarControlShowEvent;
import com.luojilab.bschool.data.event.MiniBarUpdateAvatarEvent;
import com.luojilab.bschool.data.event.VipInfoUpdateEvent;
import com.luojilab.bschool.data.event.WebviewCallBackEvent;
import com.luojilab.bschool.data.event.live.LiveStatusChangeEvent;
import com.luojilab.bschool.databinding.ActivityMainBinding;
import com.luojilab.bschool.service.DedaoAppUpdater;
import com.luojilab.bschool.ui.fragment.AccountFragment;
import com.luojilab.bschool.ui.fragment.ActivityFragment;
import com.luojilab.bschool.ui.fragment.FindFragment;
import com.luojilab.bschool.ui.fragment.FindResourcesFragment;
import com.luojilab.bschool.ui.fragment.LearningExperienceFragment;
import com.luojilab.bschool.ui.minibar.SpeechFloatButton;
import com.luojilab.bschool.ui.minibar.VideoViewLiveUtil;
import com.luojilab.bschool.ui.minibar.VideoViewUtil;
import com.luojilab.bschool.utils.RxJavaCounterUtil;
import com.luojilab.bschool.utils.router.JsJumpAdapter;
import com.luojilab.bschool.webview.util.JssdkUtil;
import com.luojilab.common.dialog.BaseCommonDialog;
import com.luojilab.common.dialog.CommonDialog;
import com.luojilab.common.dialog.ViewConvertListener;
import com.luojilab.common.dialog.ViewHolder;
import com.luojilab.common.event.MaskGuideEvent;
import com.luojilab.common.event.MaskGuideOtherEvent;
import com.luojilab.common.event.MiniBarControlPlayStatuesEvent;
import com.luojilab.common.event.MiniBarProgressUpdateEvent;
import com.luojilab.common.event.NetworkSwitchingEvent;
import com.luojilab.common.event.course.AudioFocusChangeEvent;
import com.luojilab.common.event.course.CourseLiveNotificationToPlayEvent;
import com.luojilab.common.event.course.CourseLivePauseEvent;
import com.luojilab.common.event.course.CourseLiveVodNotificationToPlayEvent;
import com.luojilab.common.event.course.CoursePlayNextEvent;
import com.luojilab.common.event.course.CoursePlayNotificationEvent;
import com.luojilab.common.event.course.MiniBarCloseEvent;
import com.luojilab.common.net.NetworkReceiver;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.utils.ToastUtils;
import com.luojilab.common.utils.live.LiveUtils;
import com.luojilab.common.utils.mask.GuideMask;
import com.luojilab.common.utils.mask.GuideMaskSet;
import com.luojilab.common.utils.vod.VodUtils;
import com.luojilab.ddlibrary.application.BaseApplication;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;
import com.luojilab.ddlibrary.event.GeTuiRouteEvent;
import com.luojilab.ddlibrary.event.LiveFinishEvent;
import com.luojilab.ddlibrary.event.TokenRecordEvent;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;
import com.luojilab.netsupport.parser.GlobalNetCoreError;
import com.luojilab.netsupport.parser.GlobalNetTroublesError;
import com.luojilab.utils.AppShopScoreReport;
import com.luojilab.utils.MMKVUtil;
import com.luojilab.utils.RouterMapping;
import com.luojilab.utils.router.ServiceNavigator;
import com.luojilab.web.JSSDK2;
import com.luojilab.web.internal.bridge.IBridgeCallBack;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.wrapper.WrapperJsPromptResult;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for every tab view, so onClick is the single entry point for tab
 * switching.
 */
public class MainActivity extends BaseActivity<MainActivityViewModel, ActivityMainBinding> implements View.OnClickListener {

    /**
     * The tab fragments are created once with the activity and reused, so switchFragment only
     * hides and shows them after their first add and keeps their state.
     */
    private final AccountFragment accountFragment = new AccountFragment();
    private final FindResourcesFragment consultFragment = new FindResourcesFragment();
    private final LearningExperienceFragment courseMineFragment = new LearningExperienceFragment();
    private final ActivityFragment activityFragment = new ActivityFragment();
    /**
     * Created in onCreate rather than at declaration. It is also the initial fromFragment, because
     * onCreate places it in the container before any tab is clicked.
     */
    private FindFragment homeFragment;
    /**
     * Window in milliseconds within which two taps on the current tab count as a double tap.
     */
    static final long DURATION = 1000;
    /**
     * Uptime stamps of the last two repeat taps on the current tab, oldest first; click() shifts
     * this array and compares its ends.
     */
    long[] mHits = new long[2];

    /**
     * Key of the last tab passed to click(), such as "feed" or "course"; starts empty, so the
     * first click always counts as a tab change.
     */
    String type = "";
    Fragment fromFragment;
    /**
     * Value of the account's app-init setting for which a network switch re-runs the feed init.
     */
    public static final int APP_INIT_XSX_VALUE = 2;
    private SpeechFloatButton speechFloatButton;
    /**
     * Set when a startup popup (newbie guide or version update) is shown. The guide flow clears it
     * after its last step or when the user goes to the profile edit page.
     */
    public static boolean IS_POP = false;
    private NetworkReceiver netWorkReceiver;
    private RxJavaCounterUtil rxJavaCounterUtil;


    private GuideMaskSet guideMaskSet;
    private DedaoAppUpdater dedaoAppUpdater;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so this activity and
        // its tab fragments stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * VIP status is only requested for a logged-in user; for guests this does nothing.
     */
    public void getVipStatues() {
        if (AccountUtils.getInstance().isUserLogined()) {
            viewModel.getVipStatues();
        }
    }

    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }

    @Override
    protected void processLogic() {
        // 初始化feed 弹窗
        viewModel.feedAppPopWindows();
        // The idle handler returns false, so it runs once, at the first time the message queue
        // goes idle after startup. This keeps device check, feed init, VIP fetch and network
        // receiver registration off the first-frame path.
        Looper.myQueue().addIdleHandler(() -> {
            viewModel.userDeviceCheck();
            // feed app 初始化
            viewModel.feedAppInit();
            viewModel.bgateAppRefresh();
            //获取vip 状态
            getVipStatues();
            initNetReceiver();
            return false;
        });
        viewModel.getActiveState().observe(this, activeState -> {
        });
    }

    /**
     * Registered lazily from the idle handler, so onDestroy must check netWorkReceiver for null
     * before unregistering.
     */
    private void initNetReceiver() {
        netWorkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(netWorkReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // homeFragment must exist before fromFragment is set and before the transaction below adds
        // it.
        homeFragment = new FindFragment();
        fromFragment = homeFragment;
        //注册切换事件
        binding.menuFind.setOnClickListener(this);
        binding.menuLearningExperience.setOnClickListener(this);
        binding.menuActivity.setOnClickListener(this);
        binding.menuAccount.setOnClickListener(this);
        // The resources tab is found inside the first child of navView instead of through the
        // binding, and the mask guide and guideMask code use the same lookup.
        binding.navView.getChildAt(0).findViewById(R.id.menu_find_resources).setOnClickListener(this);
        Glide.with(this)
                .load(R.drawable.tab_ai_v2)
                .into(binding.ivAi);
        // Guests are sent to guest login; only a logged-in user reaches the assistant route.
        binding.btnAi.setOnClickListener( v -> {
            if (!AccountUtils.getInstance().isUserLogined()) {
                ServiceNavigator.getAccountService().guestLogin(this);
            } else {
                UIUtils.aiButtonClick();
                RouterMapping.open(this, "bschool://inside/assistant");
            }
        });

        // The home fragment is placed with replace here. Later tab switches use add/hide/show, and
        // since homeFragment is already added, switching back to it takes the show branch.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, homeFragment, homeFragment.getClass().getSimpleName());
        fragmentTransaction.commit();
        // Handles a deep link that launched the activity; later ones arrive through onNewIntent.
        parseIntent(getIntent());
    }

    /**
     * Called from onClick before fromFragment is updated, so tabbarTap and tabbarDoubleTap go to
     * the fragment that was current before this click.
     */
    public void click(String type) {
        // A different tab: clear the tap history on API 24+ and report a single tap. The new type
        // is then remembered so later taps on it count as repeats.
        if (!this.type.equals(type)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Arrays.fill(mHits, 0);
            }
            ((BaseAppFragment) fromFragment).tabbarTap(type);
            this.type = type;
        } else {
            // A repeat tap on the same tab: drop the oldest stamp and append the current uptime.
            // Example: repeat taps at 5000 and 5600 ms give mHits = [5000, 5600], and 5000 >= 5600
            // - 1000, so a double tap fires. A tap at 7000 after that gives [5600, 7000], and 5600
            // < 6000, so no double tap fires.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            if (mHits[0] >= (mHits[mHits.length - 1] - DURATION)) {
                ((BaseAppFragment) fromFragment).tabbarDoubleTap(type);
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        // Only ACTION_VIEW intents that carry both an action and a data URI are routed; anything
        // else is ignored.
        if (intent != null && intent.getAction() != null && intent.getData() != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            String uri = intent.getData().toString();
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                // jump web
                if (uri.startsWith("https://app.example/app/")) {
                    RouterMapping.open(this, uri.replace("https://app.example/app/", "bschool://"));
                } else if (uri.startsWith("http://app.example/app/")) {
                    RouterMapping.open(this, uri.replace("http://app.example/app/", "bschool://"));
                } else {
                    JsJumpAdapter.jumpCommonWebActivity(this, uri);
                }
            } else if (uri.startsWith("bschool")) {
                if (uri.startsWith("bschool://app.example/app/")) {
                    uri = uri.replace("app.example/app/", "");
                }
                RouterMapping.open(this, uri);
            }
        }
    }


    @Override
    public void initWorkspaceAction() {
        // The counter is subscribed here and fed from the activity and account tab clicks;
        // onDestroy disposes it.
        rxJavaCounterUtil = new RxJavaCounterUtil();
        rxJavaCounterUtil.subscribeToClickEvents();
        // The floating mini player is added to container1. The mini bar subscribers toggle
        // container1's visibility rather than the button itself.
        speechFloatButton = new SpeechFloatButton(this, true);
        binding.container1.addView(speechFloatButton);

        // Each emission names one popup in "win_type". The newbie and version cases show UI here
        // and set IS_POP. Any other type stores its own sub-object, keyed by the type name,
        // through setPopWindow; if that sub-object is absent, nothing is stored.
        viewModel.getWinType().observe(this, jsonObject -> {
            String winType = jsonObject.get("win_type").getAsString();
            switch (winType) {
                case "win_newbie":
                    // 新人礼
                    IS_POP = true;
                    initMask();
                    break;
                case "version":
                    // app更新
                    IS_POP = true;
                    updateAppVersion();
                    break;
                default:
                    JsonObject jsonObjectWinType = jsonObject.getAsJsonObject(winType);
                    if (jsonObjectWinType != null) {
                        AccountUtils.getInstance().setPopWindow(winType, jsonObjectWinType.toString());
                    }
                    break;
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopAppShopScore(AppShopScoreEvent event) {
        // Events without a page id are ignored. The stored timestamp is written only after the
        // dialog is shown, so the rating prompt appears at most once per 30 days.
        if (event.getPageId() != null) {
            long ts = MMKVUtil.getLong("key_score_ts");
            // 30 * 24 * 3600000L is 2,592,000,000 ms. The long literal keeps the product out of
            // int range overflow, which would occur above 2,147,483,647.
            if ((System.currentTimeMillis() - ts) > 30 * 24 * 3600000L) {
                showAppShopScoreDialog(event.getPageId());
                MMKVUtil.put("key_score_ts", System.currentTimeMillis());
            }
        }
    }

    /**
     * Reports an exposure when the dialog is built, then a click with the button label on either
     * button. Both buttons dismiss the dialog.
     */
    private void showAppShopScoreDialog(String pageId) {
        AppShopScoreReport.reportExpo(pageId);
        CommonDialog.init()
                .setLayoutId(R.layout.app_shop_score_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseCommonDialog dialog) {
                        holder.setOnClickListener(R.id.btn_ok, v-> {
                            AppShopScoreReport.reportClick(pageId, "去评分");
                            dialog.dismiss();
                            // Any exception from opening the store page, such as no activity
                            // handling market URIs, is swallowed after the dialog is already
                            // dismissed.
                            try {
                                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(goToMarket);
                            } catch (Exception ignored) {}
                        });
                        holder.setOnClickListener(R.id.btn_cancel, v-> {
                            AppShopScoreReport.reportClick(pageId, "取消");
                            dialog.dismiss();
                        });
                    }
                })
                .setOutCancel(false)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());
    }

    /**
     * Builds four guide masks over the find, course, activity and resources tabs in that order,
     * using the same dark overlay and rounded fence. GuideMaskSet shows them in sequence.
     * MaskGuideEvent positions 1 to 3 then click the matching tabs, and the resources mask adds a
     * second button handled by maskGuideOtherEvent.
     */
    private void initMask() {

        GuideMask maskFind = new GuideMask.Builder(this)
                .setMaskActivity(this)
                .setTargetView(binding.navView.getChildAt(0).findViewById(R.id.menu_find))
                .setBgColor(Color.parseColor("#D8000000"))
                .setMaskLayout(R.layout.mask_find)
                .setMaskCloseId(R.id.btn_close)
                .setFencePadding(2, 2, 2, 2)
                .setFenceRadius(100)
                .build();


        GuideMask maskCourse = new GuideMask.Builder(this)
                .setMaskActivity(this)
                .setTargetView(binding.navView.getChildAt(0).findViewById(R.id.menu_learning_experience))
                .setBgColor(Color.parseColor("#D8000000"))
                .setMaskLayout(R.layout.mask_course)
                .setMaskCloseId(R.id.btn_close)
                .setFencePadding(2, 2, 2, 2)
                .setFenceRadius(100)
                .build();


        GuideMask maskActivity = new GuideMask.Builder(this)
                .setMaskActivity(this)
                .setTargetView(binding.navView.getChildAt(0).findViewById(R.id.menu_activity))
                .setBgColor(Color.parseColor("#D8000000"))
                .setMaskLayout(R.layout.mask_activity)
                .setMaskCloseId(R.id.btn_close)
                .setFencePadding(2, 2, 2, 2)
                .setFenceRadius(100)
                .build();


        GuideMask maskResources = new GuideMask.Builder(this)
                .setMaskActivity(this)
                .setTargetView(binding.navView.getChildAt(0).findViewById(R.id.menu_find_resources))
                .setBgColor(Color.parseColor("#D8000000"))
                .setMaskLayout(R.layout.mask_resources)
                .setMaskCloseId(R.id.btn_close)
                .setMaskOtherId(R.id.btn_improve_personal_business_cards)
                .setFencePadding(2, 2, 2, 2)
                .setFenceRadius(100)
                .build();
        guideMaskSet = new GuideMaskSet();
        guideMaskSet.addGuide(maskFind);
        guideMaskSet.addGuide(maskCourse);
        guideMaskSet.addGuide(maskActivity);
        guideMaskSet.addGuide(maskResources);
        guideMaskSet.show();
    }

    void updateAppVersion() {
        // Kept in a field so onDestroy can release it.
        dedaoAppUpdater = new DedaoAppUpdater(this,false);
        dedaoAppUpdater.requestUpdate(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    synchronized public void globalNetTroublesError(GlobalNetTroublesError event) {
        ToastUtils.showToastWithApplicationContext(R.string.internet_exception_troubles);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    synchronized public void globalNetCoreEvent(GlobalNetCoreError event) {
        // The static flag keeps a second forced-logout dialog from stacking on one already shown.
        // It is only cleared when the user taps the login button.
        if (BaseApplication.isShowLoginOutDialog) {
            return;
        }
        // Both players are stopped before the dialog. When the app is in picture-in-picture,
        // LiveFinishEvent is posted and this activity hosts the dialog; otherwise the current
        // foreground activity hosts it.
        VideoViewUtil.getInstance().stopAction();
        VideoViewLiveUtil.getInstance().stopAction();
        AppCompatActivity activity = this;
        if (VodUtils.getInstance().isEnterPiP()) {
            EventBus.getDefault().post(new LiveFinishEvent());
        } else {
            activity = ForegroundCallbacks.currentActivity();
        }
        BaseApplication.isShowLoginOutDialog = true;
        CommonDialog.init()
                .setLayoutId(R.layout.login_other_device_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseCommonDialog dialog) {
                        // Resets the flag and announces a logged-out state. It then brings
                        // MainActivity forward from the foreground activity and starts guest
                        // login.
                        holder.setOnClickListener(R.id.go_login, v -> {
                            BaseApplication.isShowLoginOutDialog = false;
                            dialog.dismiss();
                            //退出登录回调
                            EventBus.getDefault().post(new LoginCallBackEvent(false));
                            startActivity(new Intent(ForegroundCallbacks.currentActivity(), MainActivity.class));
                            ServiceNavigator.getAccountService().guestLogin(MainActivity.this);

                        });
                    }
                })
                .setOutCancel(false)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(activity.getSupportFragmentManager());
    }

    private void switchFragment(Fragment from, Fragment to) {
        // Does nothing when the target is already current. Otherwise it hides the current fragment
        // and either adds the target on first use or shows it, in one commit.
        if (from != to) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                if (from != null) {
                    ft.hide(from); // 隐藏当前的fragment
                }
                ft.add(R.id.container, to, to.getClass().getName()).commit(); // 添加到fragment中

            } else {
                if (from != null) {
                    ft.hide(from);  // 隐藏当前的fragment
                }
                ft.show(to).commit(); // 显示新的fragment
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NetworkSwitchingEvent(NetworkSwitchingEvent networkSwitchingEvent) {
        // A network change re-runs the feed init only when the account's init setting equals
        // APP_INIT_XSX_VALUE.
        if (AccountUtils.getInstance().getAppInitXsx() == APP_INIT_XSX_VALUE) {
            //feed app 初始化
            viewModel.feedAppInit();
        }
    }

    /**
     * Sticky, so the last posted show/hide state is delivered as soon as this subscriber
     * registers. The mini bar is shown only for a logged-in user, while a hide request applies
     * regardless of login.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void miniBarControlShowEventEvent(MiniBarControlShowEvent event) {
        if (event.getShowStatues()) {
            if (AccountUtils.getInstance().isUserLogined()) {
                // For live courses the cover is the teacher avatar, otherwise the class cover. The
                // title is always taken from the course title/avatar pair.
                speechFloatButton.showBookCover(event.isLive() ? LiveUtils.getInstance().getCourseTeacherAvatar() : VodUtils.getInstance().getCourseClassCover(), VodUtils.getInstance().getCourseTitleAndAvatar().getFirst());
                speechFloatButton.initWhetherLiving(event.isLive());
                LiveUtils.getInstance().setMiniBarStatues(true);
                binding.container1.setVisibility(View.VISIBLE);
                VodUtils.getInstance().setShowMinibar(true);
            }
        } else {
            binding.container1.setVisibility(View.GONE);
            VodUtils.getInstance().setShowMinibar(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void miniBarUpdateAvatarEventEvent(MiniBarUpdateAvatarEvent event) {
        // When the class cover is empty, the teacher avatar is used instead.
        if(VodUtils.getInstance().getCourseTitleAndAvatar() != null) {
            speechFloatButton.showBookCover(TextUtils.isEmpty(VodUtils.getInstance().getCourseClassCover()) ? LiveUtils.getInstance().getCourseTeacherAvatar() : VodUtils.getInstance().getCourseClassCover(), VodUtils.getInstance().getCourseTitleAndAvatar().getFirst());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(netWorkReceiver != null){
            unregisterReceiver(netWorkReceiver);
        }
        if (dedaoAppUpdater != null){
          dedaoAppUpdater.destory();
        }
        VideoViewUtil.getInstance().stopAction();
        VideoViewLiveUtil.getInstance().stopAction();
        ForegroundCallbacks.appExit();
        rxJavaCounterUtil.disposeSubscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseAudioVideoSwitchingEvent(CoursePlayNextEvent event) {
        VideoViewUtil.getInstance().onCourseAudioVideoSwitchingEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseAudioVideoSwitchingEvent(MiniBarControlPlayStatuesEvent event) {
        if (event.getShowStatues()) {
            speechFloatButton.toShowPlayingStatus();
        } else {
            speechFloatButton.toShowPausingStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayNotificationEvent(CoursePlayNotificationEvent event) {
        if (event.isPlay()) {
            speechFloatButton.toShowPlayingStatus(!VideoViewLiveUtil.getInstance().courseLivingServiceIsStart());
        } else {
            speechFloatButton.toShowPausingStatus(!VideoViewLiveUtil.getInstance().courseLivingServiceIsStart());
        }
    }


    /**
     * Sticky, so a newly registered activity immediately receives the latest playback position and
     * duration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void miniBarProgressUpdateEvent(MiniBarProgressUpdateEvent event) {
        speechFloatButton.upDateProgressBar(event.getCurrentPosition(), event.getDuration());
    }


    /**
     * Same show/hide rules as the sticky show event, but the cover and live mode stay unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void minibarCloseEventEvent(MiniBarCloseEvent event) {
        if (event.isShow()) {
            if (AccountUtils.getInstance().isUserLogined()) {
                LiveUtils.getInstance().setMiniBarStatues(true);
                binding.container1.setVisibility(View.VISIBLE);
                VodUtils.getInstance().setShowMinibar(true);
            }
        } else {
            binding.container1.setVisibility(View.GONE);
            VodUtils.getInstance().setShowMinibar(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseLivePauseEvent(CourseLivePauseEvent event) {
        // For a live stream, the pause layer is cleared and the stream is reloaded and then
        // stopped, and the pause layer view is dismissed. In both cases courseLivePlay receives
        // the living flag last.
        if (event.isLiving()) {
            LiveUtils.getInstance().setShowPauseLayer(false);
            // 取流重试
            VideoViewLiveUtil.getInstance().setLivePlayerAndPlay();
            //停止直播
            VideoViewLiveUtil.getInstance().stopLivePlayer();
            VideoViewLiveUtil.getInstance().getLivingPauseLayer().dismiss();
        } else {
            LiveUtils.getInstance().setShowPauseLayer(true);
        }
        VideoViewLiveUtil.getInstance().courseLivePlay(event.isLiving());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseLiveNotificationToPlayEvent(CourseLiveNotificationToPlayEvent event) {
        if (event.isPlay()) {
            LiveUtils.getInstance().setShowPauseLayer(false);
            speechFloatButton.toShowLivingPlayingStatus();
        } else {
            LiveUtils.getInstance().setShowPauseLayer(true);
            speechFloatButton.toShowLivingPausingStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void courseLiveVodNotificationToPlayEvent(CourseLiveVodNotificationToPlayEvent event) {
        if (event.isPlay()) {
            speechFloatButton.toShowPlayingStatus(false);
        } else {
            speechFloatButton.toShowPausingStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationCoursePlayEvent(AudioFocusChangeEvent event) {
        // A pause the user made on purpose is not undone by audio focus changes, and nothing
        // happens unless the mini bar is shown.
        if (VodUtils.getInstance().getVodActivePauseStatues()) {
            return;
        }
        // A positive status resumes playback and a negative one pauses it; zero does nothing.
        // Music is handled directly. Live-course playback is re-posted as a live or VOD
        // notification event, which the subscribers above turn into button state.
        if (event.getStatues() > 0) {
            if (!LiveUtils.getInstance().isMiniBarStatues()) {
                return;
            }
            if (VideoViewUtil.getInstance().musicServiceIsStart()) {
                VideoViewUtil.getInstance().pauseOrContinueMusic(true);
                speechFloatButton.toShowPlayingStatus();
            }

            if (VideoViewLiveUtil.getInstance().courseLivingServiceIsStart()) {
                if (VideoViewLiveUtil.getInstance().isLiving()) {
                    EventBus.getDefault().post(new CourseLiveNotificationToPlayEvent(true));
                } else {
                    EventBus.getDefault().post(new CoursePlayNotificationEvent(true));
                }
            }

        } else if (event.getStatues() < 0) {
            if (!LiveUtils.getInstance().isMiniBarStatues()) {
                return;
            }
            if (VideoViewUtil.getInstance().musicServiceIsStart()) {
                VideoViewUtil.getInstance().pauseOrContinueMusic(false);
                speechFloatButton.toShowPausingStatus();
            }
            if (VideoViewLiveUtil.getInstance().courseLivingServiceIsStart()) {
                if (VideoViewLiveUtil.getInstance().isLiving()) {
                    EventBus.getDefault().post(new CourseLiveNotificationToPlayEvent(false));
                } else {
                    EventBus.getDefault().post(new CoursePlayNotificationEvent(false));
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipInfoUpdateEvent(VipInfoUpdateEvent vipInfoUpdateEvent) {
        getVipStatues();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tokenRecordEventEvent(TokenRecordEvent tokenRecordEvent) {
        viewModel.tokenRecord();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void maskGuideEvent(MaskGuideEvent event) {
        // Positions 1 to 3 click the next tab for the guide's next step. Any other position ends
        // the guide and clears IS_POP.
        switch (event.getNextPosition()) {
            case 1:
                // 跳转学习体验
                binding.navView.getChildAt(0).findViewById(R.id.menu_learning_experience).performClick();
                break;
            case 2:
                // 跳转活动
                binding.navView.getChildAt(0).findViewById(R.id.menu_activity).performClick();
                break;
            case 3:
                // 跳转资源
                binding.navView.getChildAt(0).findViewById(R.id.menu_find_resources).performClick();
                break;
            default:
                IS_POP = false;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void maskGuideOtherEvent(MaskGuideOtherEvent event) {
        //跳转到编辑页面
        IS_POP = false;
        // The query string passes the user id plus already percent-encoded navigation labels and
        // colours to the edit route.
        RouterMapping.open(this, "bschool://homePage/edit?uid=" + AccountUtils.getInstance().getUserId() + "&navShow=1&navRightBtn=%E4%BF%9D%E5%AD%98&titleS=%E7%BC%96%E8%BE%91%E8%B5%84%E6%96%99&navBgColor=%23F4F5F7");
    }

    /**
     * Only status 2 reported by a message closes the mini bar and stops live playback; a null or
     * other event is ignored. PiP is ended only if it is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveStatusChangeEvent event) {
        // 消息通知直播状态为 2 时关闭迷你播放条，并结束 PiP
        if (event == null || event.currStatus != 2 || !event.isFromMsg) {
            return;
        }
        binding.container1.setVisibility(View.GONE);
        VodUtils.getInstance().setShowMinibar(false);
        VideoViewLiveUtil.getInstance().stopAction();
        if (VodUtils.getInstance().isEnterPiP()) {
            EventBus.getDefault().post(new LiveFinishEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    synchronized public void loginOutBackEvent(LoginOutBackEvent event) {
        //退出登录后停止直播
        VideoViewUtil.getInstance().stopAction();
        VideoViewLiveUtil.getInstance().stopAction();
        EventBus.getDefault().post(new LiveFinishEvent());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void geTuiRouteEvent(GeTuiRouteEvent event) {
        // Pads and foldables always stop live playback, end PiP and go to the find tab. Otherwise
        // the find tab is used in place when this activity is in front or in PiP, and any other
        // case restarts MainActivity in a fresh task.
        if (DeviceUtils.isPadOrFold()) {
            VideoViewLiveUtil.getInstance().stopAction();
            EventBus.getDefault().post(new LiveFinishEvent());
            goFindFragmentVip();
        } else if (ForegroundCallbacks.currentActivity() == this || VodUtils.getInstance().isEnterPiP()) {
            goFindFragmentVip();
        } else {
            newTaskActivity();
        }
    }

    /**
     * Clicking the tab view runs the normal onClick path, so the home fragment is current before
     * it receives the logged-out callback.
     */
    private void goFindFragmentVip() {
        binding.navView.getChildAt(0).findViewById(R.id.menu_find).performClick();
        homeFragment.loginCallBackEvent(new LoginCallBackEvent(false));
    }


    private void newTaskActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK with CLEAR_TASK drops every activity in the task and starts a single new
        // MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Answers a pending web bridge call. Notice events and calls without an SDK instance or
     * function id are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebviewCallBackEvent commandEventData) {
        //jsJump到原生回调
        if (commandEventData.isNotice()) {
            return;
        }
        JSSDK2 jssdk = JssdkUtil.Companion.getInstance().getJssdk();
        if (jssdk == null || commandEventData == null || TextUtils.isEmpty(commandEventData.getFuncId())) {
            return;
        }
        // The result carries the function id as its sequence id, so the page can match it to its
        // request. Each param pair becomes a key/value, with the key cast to String.
        CommandResult result = CommandResult.createSuccess();
        result.setSeqid(commandEventData.getFuncId());
        for (Pair pair : commandEventData.getParams()) {
            result.put((String) pair.first, pair.second);
        }
        WrapperJsPromptResult jsPromptResult = jssdk.getJsPromptResult(commandEventData.getFuncId());
        IBridgeCallBack callBack = jssdk.getCallBack(commandEventData.getFuncId());
        // The same JSON is delivered to the prompt result and to the bridge callback, whichever of
        // them is registered under this function id.
        if (jsPromptResult != null) {
            jsPromptResult.confirm(result.toJson());
        }

        if (callBack != null) {
            callBack.onCallBack(result.toJson());
        }
    }

    @Override
    public void onClick(View v) {
        Fragment to = null;
        // 每次点击 tab 都校验设备
        viewModel.userDeviceCheck();
        switch (v.getId()) {
            case R.id.menu_find:
                to = homeFragment;
                getVipStatues();
                PackageManagerWrapper.batchCheckPackageUpdate(false,false,"用户点击tab:"+v.getId());
                click("feed");
                break;
            case R.id.menu_learning_experience:
                to = courseMineFragment;
                getVipStatues();
                click("course");
                break;
            case R.id.menu_activity:
                to = activityFragment;
                getVipStatues();
                click("activity");
                rxJavaCounterUtil.onButtonClicked();
                break;
            // The resources tab skips click(), so type and the tap history stay those of the
            // previous tab.
            case R.id.menu_find_resources:
                to = consultFragment;
                getVipStatues();
                break;
            case R.id.menu_account:
                to = accountFragment;
                getVipStatues();
                click("mine");
                rxJavaCounterUtil.onButtonClicked();
                break;
            default:
                break;
        }
        // fromFragment is updated even when the same tab is clicked again. An unknown view id
        // leaves `to` as null.
        switchFragment(fromFragment, to);
        fromFragment = to;
    }

}
