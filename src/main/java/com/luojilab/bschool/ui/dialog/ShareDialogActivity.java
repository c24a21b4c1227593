package com.luojilab.bschool.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luojilab.bschool.MainActivity;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.change.ShareDialogActivityViewModel;
import com.luojilab.bschool.data.event.WebviewCallBackEvent;
import com.luojilab.bschool.databinding.ActivityShareDialogBinding;
import com.luojilab.bschool.ui.videocourse.VideoCourseActivity;
import com.luojilab.bschool.utils.router.JsActionAdapter;
import com.luojilab.bschool.utils.router.JsAgentAdapter;
import com.luojilab.bschool.utils.router.JsJumpAdapter;
import com.luojilab.bschool.utils.router.JsLogAdapter;
import com.luojilab.bschool.utils.router.JsNetworkAdapter;
import com.luojilab.bschool.utils.router.JsUIAdapter;
import com.luojilab.bschool.webpackagecontainer.JsHandler;
import com.luojilab.bschool.webview.util.JssdkUtil;
import com.luojilab.common.utils.ForegroundCallbacks;
import com.luojilab.common.widgt.NestedScrollCommentView;
import com.luojilab.ddlibrary.utils.DeviceUtils;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;
import com.luojilab.web.Config;
import com.luojilab.web.JSSDK2;
import com.luojilab.web.internal.command.CommandResult;
import com.luojilab.web.internal.wrapper.WrapperWebChromeClient;
import com.luojilab.web.internal.wrapper.WrapperWebViewClient;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ShareDialogActivity extends BaseActivity<ShareDialogActivityViewModel, ActivityShareDialogBinding> implements View.OnClickListener {

    /**
     * Last keyboard height sent to the page, in pixels; 0 until the visible frame first shrinks.
     */
    int mKeyboardHeight = 0;
    /**
     * Baseline bottom of the visible frame, taken on the first layout pass; later passes are
     * measured against it.
     */
    final int[] screenHeight = {0};
    private String urlShare = "";
    /**
     * Holds the activity only through a weak reference, so its callbacks do nothing once the
     * activity is collected.
     */
    private final JsShareAgentAdapterListener listener = new JsShareAgentAdapterListener(this);
    /**
     * Only reload does anything here; the loading callbacks are no-ops and the mini bar is always
     * suppressed.
     */
    private final JsUIAdapter.ReloadListener webviewReloadlistener = new JsUIAdapter.ReloadListener() {
        @Override
        public void webviewReload() {
            binding.wwShareDialog.reload();
        }

        @Override
        public void showLoading(String text, String aniName) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public boolean notShowMiniBar() {
            return true;
        }
    };

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_share_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the window's opening animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void processLogic() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras urlShare stays empty.
            urlShare = extras.getString("share/sheet");
        }
        Uri parse = Uri.parse(urlShare);
        // The webview is fully transparent, so only the page's own drawing covers the screen
        // below.
        binding.wwShareDialog.setBackgroundColor(Color.TRANSPARENT);
        binding.wwShareDialog.getBackground().setAlpha(0);
        String routeUrl = PackageManagerWrapper.getH5PackageManageUriIsRouter(this, "bschool://" + parse.getHost() + parse.getPath()) + "#" + urlShare.replace("bschool://", "");
        JSSDK2.Builder builder = new JSSDK2.Builder(this, binding.wwShareDialog);
        Config config = new Config("2.1.0");
        config.setUserAgent("bs_igetapp/Android/2.1.0/");
        builder.setConfig(config);
        builder.setWebViewClient(new WrapperWebViewClient());
        builder.setWebChromeClient(new WrapperWebChromeClient(binding.wwShareDialog));
        JSSDK2 build = builder.build();
        // Every adapter is registered before the page loads.
        build.observeByAdapter(new JsUIAdapter(this, this.webviewReloadlistener));
        // The agent adapter is given the running MainActivity, not this dialog, along with the
        // weak listener.
        build.observeByAdapter(new JsAgentAdapter(ForegroundCallbacks.findActivity(MainActivity.class), this.listener));
        build.observeByAdapter(new JsLogAdapter(this));
        build.observeByAdapter(new JsActionAdapter(this));
        build.observeByAdapter(new JsJumpAdapter(this));
        build.observeByAdapter(new JsNetworkAdapter(new VideoCourseActivity.NetworkListener(this, build)));
        // Publishes this bridge as the shared instance; onEventMainThread checks that it is set.
        JssdkUtil.Companion.getInstance().setJssdk(build);
        build.loadUrl(routeUrl);
    }


    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }

    @Override
    public void initWorkspaceAction() {
        try {
            // Tapping outside the page closes the dialog.
            binding.rlCommentBg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ShareDialogActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Report keyboard height changes (in dp) to the page
        this.binding.wwShareDialog.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Layout passes can arrive when there is no window, and then there is nothing to
            // measure.
            if (getWindow() == null) {
                return;
            }
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            if (screenHeight[0] == 0) {
                screenHeight[0] = rect.bottom;
            }
            // Example: baseline 2000 and current bottom 1200 give 800 px, which is sent as 400 dp
            // at density 2.
            int i = screenHeight[0] - rect.bottom;
            // Sends only on change, because this listener runs on every layout pass.
            if (i != mKeyboardHeight) {
                mKeyboardHeight = i;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("keyboardHeight", Integer.valueOf(DeviceUtils.px2dip(this, mKeyboardHeight)));
                binding.wwShareDialog.loadUrl(JsHandler.genJsCall("BIZ_NOTIFY_KEYBOARD_HEIGHT", jsonObject));
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onCommentCloseEvent(String str) {
        // Other String events on the bus are ignored.
        if (NestedScrollCommentView.TYPE_COMMENT_CLOSE.equals(str)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebviewCallBackEvent webviewCallBackEvent) {
        // Only notice events are forwarded, and only while a shared bridge exists.
        if (webviewCallBackEvent.isNotice() && JssdkUtil.Companion.getInstance().getJssdk() != null) {
            // Events without a function id are dropped, because the reply cannot be matched.
            if (webviewCallBackEvent != null && !TextUtils.isEmpty(webviewCallBackEvent.getFuncId())) {
                CommandResult createSuccess = CommandResult.createSuccess();
                // The event's function id becomes the result's sequence id, tying the reply to its
                // request.
                createSuccess.setSeqid(webviewCallBackEvent.getFuncId());
                for (Pair next : webviewCallBackEvent.getParams()) {
                    // The first element of each pair is cast to String and used as the key.
                    createSuccess.put((String) next.first, next.second);
                }
                // The result is serialized, parsed back into a JSON tree and sent to the page as a
                // JS event call.
                binding.wwShareDialog.loadUrl(JsHandler.genJsCall("webview.event.receive", new JsonParser().parse(createSuccess.toJson())));
            }
        }
    }

    public static class JsShareAgentAdapterListener implements JsAgentAdapter.Listener {
        public final Reference<ShareDialogActivity> reference;

        public JsShareAgentAdapterListener(ShareDialogActivity shareDialogActivity) {
            this.reference = new WeakReference(shareDialogActivity);
        }

        public void pageRenderd() {
        }

        /**
         * Reports false once the activity is gone.
         */
        public boolean isX5Inited() {
            ShareDialogActivity shareDialogActivity = this.reference.get();
            if (shareDialogActivity == null) {
                return false;
            }
            return shareDialogActivity.binding.wwShareDialog.supportX5WebViewExtension();
        }

        public void jsInited(JSONObject jSONObject) {
        }

        public void closeWeb() {
            ShareDialogActivity shareDialogActivity = this.reference.get();
            if (shareDialogActivity != null) {
                // Finishes and then turns off the closing animation.
                shareDialogActivity.finish();
                shareDialogActivity.overridePendingTransition(0, 0);
            }
        }

        public void readFinish() {
        }
    }
}
