/*
 * Overlay frame that switches between a loading box, an error panel with retry and an empty-data
 * panel, plus an optional title bar with a back button. All of these are inflated once from
 * layout_status_view. Each method that shows a panel first calls resetStatus, which hides every
 * panel, re-attaches the shared click handler and makes the view visible; it then reveals one
 * panel and records the state in mStatus. Error overloads classify codes as network or server
 * failures before choosing text, icon and retry visibility. Taps on retry or the panel texts go to
 * ReloadListener, and back goes to BackListener or finishes the host Activity.
 */
package com.luojilab.common.widgt;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.luojilab.common.R;
import com.luojilab.common.databinding.LayoutStatusViewBinding;
import com.luojilab.ddlibrary.common.manage.NightModelManage;
import com.luojilab.netsupport.autopoint.library.LayoutInflaterWrapper;
import com.luojilab.netsupport.netcore.datasource.retrofit.RequestErrorInfo;
import com.luojilab.netsupport.netcore.datasource.retrofit.StatusCode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;

/**
 * StatusView 处理 重复视图
 * 加载中
 * 加载出错 - 点击刷新
 * 数据为空提示
 * 隐藏
 */

public class StatusView extends FrameLayout {

    /**
     * Values stored in mStatus, where -1 means no state. No method shows a panel for NOPACKAGE, so
     * mStatus reaches it only through setStatus.
     */
    public static final int LOADING = 0;//加载
    public static final int ERROR = 1;//错误
    public static final int EMPTY = 2;//数据为空
    public static final int NOPACKAGE = 3;//无套餐

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    private Context context;

    private LayoutStatusViewBinding binding;
    private int mStatus = -1;

    private ReloadListener reloadListener;

    private BackListener mBackListener;

    public StatusView(Context context) {
        super(context);
        init(context);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public void setStatusViewBackgroundColor(int color){
        binding.flStatusRoot.setBackgroundColor(color);
    }

    private void init(Context context) {
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflaterWrapper.from(getContext()), R.layout.layout_status_view, this, true);

        // This background survives error and empty states, but loading() clears it and only
        // loadingWithHUD sets it again. After a plain loading call, the box therefore has no
        // background until the next HUD call.
        if(NightModelManage.getInstance(context).getIsNightMode()) {
            binding.llLoadingBg.setBackgroundResource(R.drawable.ddlibrary_toast_night_bg);
        } else {
            binding.llLoadingBg.setBackgroundResource(R.drawable.ddlibrary_toast_bg);
        }
    }

    public void addTopView(View view) {
        binding.flStatusRoot.addView(view,0);
    }

    /**
     * Re-attaching the handler undoes an earlier setInterceptClickEnabled(false), and VISIBLE
     * brings back a dismissed view. The root background, the retry and go buttons, and tvEmpty's
     * text are not reset, so they carry over until a state method sets them. Taps on the root
     * reach the handler, which acts only on the listed child ids, so they are swallowed instead of
     * reaching content beneath.
     */
    private void resetStatus() {
        binding.llLoading.setOnClickListener(onClickListener);
        binding.btnErrorRetry.setOnClickListener(onClickListener);
        binding.btnBack.setOnClickListener(onClickListener);
        binding.tvError.setOnClickListener(onClickListener);
        binding.tvEmpty.setOnClickListener(onClickListener);
        this.setOnClickListener(onClickListener);
        binding.llEmpty.setVisibility(GONE);

        binding.llError.setVisibility(GONE);

        binding.llLoading.setVisibility(GONE);
        binding.llTitle.setVisibility(GONE);
        binding.tvLoading.setText(R.string.common_status_loading_no_dot);
        this.setVisibility(VISIBLE);
    }

    public void loadingWithHUD() {
        loadingWithHUD(getContext().getResources().getString(R.string.common_status_loading));
    }

    /**
     * Turning interception off after the reset leaves the root and the loading box unclickable, so
     * touches pass through to the content underneath, which shows through the transparent root.
     */
    public void loadingWithHUD(String text) {
        resetStatus();
        setInterceptClickEnabled(false);

        binding.flStatusRoot.setBackgroundResource(R.color.transparent);

        if(NightModelManage.getInstance(context).getIsNightMode()) {
            binding.llLoadingBg.setBackgroundResource(R.drawable.ddlibrary_toast_night_bg);
        } else {
            binding.llLoadingBg.setBackgroundResource(R.drawable.ddlibrary_toast_bg);
        }

        binding.llLoading.setVisibility(VISIBLE);
        binding.tvLoading.setText(text);
        mStatus = LOADING;
    }

    public void loading() {
        loading(getContext().getResources().getString(R.string.common_status_loading));

    }
    public void loadingWithTitleBar() {
        loading();
        binding.llTitle.setVisibility(VISIBLE);
    }
    public void loading(String text) {
        resetStatus();
        binding.llLoadingBg.setBackgroundResource(0);
        binding.llLoading.setVisibility(VISIBLE);
        binding.tvLoading.setText(text);
        mStatus = LOADING;
    }
    public void loadingWithTitleBar(String text) {
        loading(text);
        binding.llTitle.setVisibility(VISIBLE);
    }

    /**
     * With true, taps land on the shared handler and are swallowed; with false, the listeners are
     * removed and both views stop consuming taps.
     */
    public void setInterceptClickEnabled(boolean enabled) {
        binding.llLoading.setOnClickListener(enabled ? onClickListener : null);
        this.setOnClickListener(enabled ? onClickListener : null);
        binding.llLoading.setClickable(enabled);
        this.setClickable(enabled);
    }

    /**
     * Only hides the view and clears mStatus; the panels keep their content, and the next state
     * method makes the view visible again.
     */
    public void dismiss() {
        mStatus = -1;
        this.setVisibility(GONE);

    }

    public void error(RequestErrorInfo requestErrorInfo) {
        error(requestErrorInfo.getCode(), requestErrorInfo.getMessage(), requestErrorInfo.getHttpStatusCode());
    }

    public void errorWithTitleBar(RequestErrorInfo requestErrorInfo) {
        error(requestErrorInfo);
        binding.llTitle.setVisibility(VISIBLE);
    }

    /**
     * Chooses by HTTP status alone. A status of 400 or more shows the fixed server text with the
     * 500 icon, and exactly 200 shows the message passed in. Anything else shows the network text.
     * For example, 503 gives the server text, 200 with message "Quota" gives "Quota", and 0 gives
     * the network text with the network icon.
     */
    public void error(int code, String message, int httpCode) {
        if (isServerError(httpCode)) {
            String serverErrorMsg = getContext().getString(R.string.common_status_error_server);
            error(serverErrorMsg, R.drawable.status_error_500);
            binding.btnErrorRetry.setVisibility(VISIBLE);
        } else if(httpCode == HttpURLConnection.HTTP_OK) {
            // An empty message hides tvError, and because the icon is tvError's top drawable it
            // vanishes too, leaving only the retry button.
            error(message, R.drawable.status_error_500);
            binding.btnErrorRetry.setVisibility(VISIBLE);
        } else {
            error(getResources().getString(R.string.common_status_error_network), R.drawable.status_error_net);
            binding.btnErrorRetry.setVisibility(VISIBLE);
        }
    }

    public void error(int code, int serverErrorCode) {
        // code 900 defers to the server error code
        error(code == StatusCode.NET_ERROR ? serverErrorCode : code);
    }

    /**
     * Network codes are tested before the server test, so a code in both sets gets the network
     * panel. Any other code, below 400 and not a network one, gets the generic text with no retry
     * button. Tapping the error text is then the only way to trigger a reload.
     */
    public void error(int errorTag) {
        if (isNetWorkError(errorTag)) {
            error();
            binding.btnErrorRetry.setVisibility(VISIBLE);
        } else if (isServerError(errorTag)) {
            String serverErrorMsg = getContext().getString(R.string.common_status_error_server);
            error(serverErrorMsg, R.drawable.status_error_500);
            binding.btnErrorRetry.setVisibility(VISIBLE);
        } else {
            String serverErrorMsg = getContext().getString(R.string.common_network_error_500);
            error(serverErrorMsg, R.drawable.status_error_net);
            binding.btnErrorRetry.setVisibility(GONE);
        }
    }

    public void error() {
        error(getResources().getString(R.string.common_status_error_network));
    }

    public void error(String errorText) {
        error(errorText, R.drawable.status_error_net);
    }

    public void error(String errorText, int drawableTopId) {
        error(errorText, drawableTopId, true);
    }

    public void error(String errorText, int drawableTopId, boolean btnVisible) {
        resetStatus();
        binding.llError.setVisibility(VISIBLE);
        binding.tvError.setCompoundDrawablesWithIntrinsicBounds(0, drawableTopId, 0, 0);
        binding.tvError.setVisibility(TextUtils.isEmpty(errorText) ? GONE : VISIBLE);
        binding.tvError.setText(errorText);
        showRefreshBtn(btnVisible);
        mStatus = ERROR;
    }

    public void showRefreshBtn(boolean visible) {
        binding.btnErrorRetry.setVisibility(visible ? VISIBLE : GONE);
    }

    public void emptyWithTitleBar() {
        empty();
        binding.llTitle.setVisibility(VISIBLE);
    }
    public void empty() {
        empty(getResources().getString(R.string.common_status_empty));
    }
    public void empty(String emptyText) {
        empty(emptyText, R.drawable.status_empty_data);
    }
    /**
     * Sets neither tvEmpty's text nor its visibility, so text from an earlier empty call remains;
     * the returned view lets the caller set it.
     */
    public TextView empty(int drawableTopId) {
        resetStatus();
        binding.llEmpty.setVisibility(VISIBLE);
        binding.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, drawableTopId, 0, 0);
        binding.btnEmptyGo.setVisibility(GONE);
        mStatus = EMPTY;
        return binding.tvEmpty;
    }

    public LayoutStatusViewBinding getBinding() {
        return binding;
    }

    public void empty(String emptyText, int drawableTopId) {
        empty(emptyText, drawableTopId, "");
    }

    public void empty(SpannableString emptyText, int drawableTopId) {
        resetStatus();
        binding.llEmpty.setVisibility(VISIBLE);
        binding.tvEmpty.setVisibility(TextUtils.isEmpty(emptyText) ? GONE : VISIBLE);
        binding.tvEmpty.setText(emptyText);
        binding.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, drawableTopId, 0, 0);
        binding.btnEmptyGo.setVisibility(GONE);
        mStatus = EMPTY;
    }
    public void empty(String emptyText, int drawableTopId, String buttonText) {
        empty(emptyText,drawableTopId,buttonText,null);
    }
    /**
     * The listener is set even when the button is hidden, and the null passed by the
     * three-argument overload clears any earlier one. Tapping tvEmpty still triggers a reload,
     * apart from this button.
     */
    public void empty(String emptyText, int drawableTopId, String buttonText, OnClickListener listener) {
        resetStatus();
        binding.llEmpty.setVisibility(VISIBLE);
        binding.tvEmpty.setVisibility(TextUtils.isEmpty(emptyText) ? GONE : VISIBLE);
        binding.tvEmpty.setText(emptyText);
        binding.tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, drawableTopId, 0, 0);
        binding.btnEmptyGo.setVisibility(TextUtils.isEmpty(buttonText) ? GONE : VISIBLE);
        binding.btnEmptyGo.setText(buttonText);
        binding.btnEmptyGo.setOnClickListener(listener);
        mStatus = EMPTY;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void setRetryText(String text) {
        binding.btnErrorRetry.setText(text);
    }

    public void setBackListener(BackListener backListener) { mBackListener = backListener; }

    public boolean isLoadingStatus() {
        return mStatus == LOADING;
    }

    public boolean isErrorStatus() {
        return mStatus == ERROR;
    }

    public boolean isNoPackageStatus() {
        return mStatus == NOPACKAGE;
    }

    /**
     * Changes only mStatus, not what is shown, so the is...Status checks can disagree with the
     * visible panel afterwards.
     */
    public void setStatus(int status){
        this.mStatus = status;
    }

    public boolean isEmptyStatus() {
        return mStatus == EMPTY;
    }

    public interface ReloadListener {
        void reload();
    }

    public interface BackListener {
        void back();
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Taps on the loading box are consumed here with no action, so they never reach the
            // content underneath.
            if (id == R.id.ll_loading) {
                return;
            }
            if (id == R.id.btn_error_retry || id == R.id.tv_error || id == R.id.tv_empty) {
                if (reloadListener != null) {
                    reloadListener.reload();
                }
            } else if (id == R.id.btn_back) {
                if (mBackListener != null) {
                    mBackListener.back();
                } else {
                    // Without a BackListener, back finishes the host only when the view's context
                    // is itself an Activity; with a wrapped context the tap does nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            }
        }
    };

    public static boolean isNetWorkError(int errCode) {
        return errCode == StatusCode.NET_NONE || errCode == StatusCode.NET_ERROR || errCode == StatusCode.NET_UNKNOWN_HOST || errCode == StatusCode.NET_TIMEOUT || errCode == StatusCode.NET_CONNECT_ERROR || errCode == StatusCode.DATA_LOAD_FAILED;
    }

    /**
     * Any value of 400 or more counts, so 404 and 503 both qualify, as does any larger non-HTTP
     * tag passed through error(int).
     */
    public static boolean isServerError(int httpCode) {
        return httpCode >= HttpURLConnection.HTTP_BAD_REQUEST;
    }
}
