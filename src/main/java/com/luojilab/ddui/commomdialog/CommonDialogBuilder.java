/*
 * Collects the title, message, icon, custom content views, buttons and cancel flags through
 * chained setters, and touches no views until show() runs. create() inflates a fresh layout, each
 * onCreate step reveals and fills the section whose data was set, and onCreateHandlerBar adds one
 * button per action. show() then shows the dialog and stretches its window to full width over a
 * transparent background. A non-empty scene id is required and is attached as a tag to every
 * button, and each show() call builds a new dialog and view tree from the stored settings.
 */
package com.luojilab.ddui.commomdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luojilab.ddui.R;
import com.luojilab.ddui.roundwidget.RoundTextView;
import com.luojilab.ddui.utils.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class CommonDialogBuilder {

    private String mTitle;
    private CharSequence mMessage;
    private TextView mTitleView;
    private RelativeLayout mRootView;
    private ImageView mImageView;
    private TextView mMessageView;
    private WrapContentScrollView scroll_message;
    private LinearLayout mActionContainer;
    private ImageView mIvClose;

    /**
     * -1 means no icon. A width or height of 0 keeps the layout's own icon size.
     */
    private int iconRes = -1;
    private int iconWidth = 0;
    private int iconHeight = 0;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;

    private List<CommonDialogAction> mActions = new ArrayList<>();
    /**
     * -1 selects the default of half the screen height; see getContentAreaMaxHeight.
     */
    private int mContentAreaMaxHeight = -1;
    private int messageGravity = Gravity.CENTER;
    /**
     * 是否垂直按钮
     */
    private boolean isVerticalAction = false;
    /**
     * 是否显示关闭按钮
     */
    private boolean isShowClose;

    /**
     * context
     */
    private Context mContext;
    /**
     * 内容布局
     */
    private View contentView;
    /**
     * 弹框
     */
    private CommonDialog mDialog;

    private WrapContentScrollView scroll_content_view;
    private FrameLayout fl_content;


    private View contentRVView;
    private WrapContentFrameLayout rv_content_view;

    /**
     * 场景ID ，埋点需要
     */
    private String mSceneId;

    public CommonDialogBuilder(Context context, String sceneId) {
        this.mSceneId = sceneId;
        this.mContext = context;
    }

    /**
     * One limit shared by the message area, the content view and the list-content area. For
     * example, a screen 1920 pixels tall gives 960 with the default.
     */
    private int getContentAreaMaxHeight() {
        return mContentAreaMaxHeight == -1 ? (int) (DisplayHelper.getScreenHeight(mContext) * 0.5) : mContentAreaMaxHeight;
    }

    public Context getBaseContext() {
        return mContext;
    }

    public CommonDialogBuilder setContentAreaMaxHeight(int height) {
        this.mContentAreaMaxHeight = height;
        return this;
    }

    public CommonDialogBuilder setIcon(int iconId) {
        iconRes = iconId;
        return this;
    }

    public CommonDialogBuilder setIcon(int iconId, int width, int height) {
        iconRes = iconId;
        iconWidth = width;
        iconHeight = height;
        return this;
    }

    public CommonDialogBuilder setTitle(CharSequence title) {
        if (title != null && title.length() > 0) {
            // Null or empty titles are ignored and keep any earlier title. Otherwise a string
            // resource is appended to the text, so a stored title is never empty.
            mTitle = title + mContext.getString(R.string.tool_fixellipsize);
        }
        return this;
    }

    public CommonDialogBuilder setTitle(int titleId) {
        return setTitle(mContext.getResources().getString(titleId));
    }

    public CommonDialogBuilder setMessage(CharSequence message) {
        // Keeps whatever gravity was set before, which is centered unless changed.
        return setMessage(message, messageGravity);
    }

    public CommonDialogBuilder setMessage(CharSequence message, int gravity) {
        mMessage = message;
        messageGravity = gravity;
        return this;
    }

    public CommonDialogBuilder setMessage(int messageId) {
        // Also keeps the previously set gravity.
        setMessage(getBaseContext().getResources().getString(messageId));
        return this;
    }

    /**
     * 设置按钮是否为垂直
     */
    public CommonDialogBuilder setActionVertical(boolean vertical) {
        isVerticalAction = vertical;
        return this;
    }

    public CommonDialogBuilder setContentView(View view) {
        this.contentView = view;
        return this;
    }


    public CommonDialogBuilder setContentRVView(View view) {
        this.contentRVView = view;
        return this;
    }

    public CommonDialogBuilder addAction(CommonDialogAction action) {
        // Null actions are skipped, so onCreateHandlerBar never sees one.
        if (action != null) {
            mActions.add(action);
        }
        return this;
    }

    public CommonDialogBuilder addAction(int titleResId, int viewId, CommonDialogAction.ActionListener listener) {
        return addAction(titleResId, 1, viewId, listener);
    }

    /**
     * 默认主按钮
     */
    public CommonDialogBuilder addAction(CharSequence text, int viewId, CommonDialogAction.ActionListener listener) {
        return addAction(text, 1, viewId, listener);
    }

    /**
     * style 1：主按钮，2：次按钮
     */
    public CommonDialogBuilder addAction(int titleResId, int style, int viewId, CommonDialogAction.ActionListener listener) {
        return addAction(getBaseContext().getResources().getString(titleResId), style, viewId, listener);
    }

    /**
     * style 1：主按钮，2：次按钮
     */
    public CommonDialogBuilder addAction(CharSequence text, int style, int viewId, CommonDialogAction.ActionListener listener) {
        // Colors come from the style, as in CommonDialogAction's style constructor.
        CommonDialogAction action = new CommonDialogAction(mContext, text, style, viewId, listener);
        mActions.add(action);
        return this;
    }

    public CommonDialogBuilder setShowClose(boolean isShowClose) {
        this.isShowClose = isShowClose;
        return this;
    }

    public CommonDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public CommonDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    private boolean hasTitle() {
        return (mTitle == null || mTitle.length() == 0) ? false : true;
    }

    /**
     * Builds and shows a new dialog, then sets its window to a transparent background, centered,
     * full width and content height, with no vertical offset.
     */
    public CommonDialog show() {
        CommonDialog dialog = create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.y = 0;
            window.setAttributes(wlp);
        }
        return dialog;
    }

    private CommonDialog create() {
        return create(R.style.CommonDialogStyle);
    }

    private CommonDialog create(int style) {
        // Checked before anything is inflated, so a missing scene id fails at show() rather than
        // when building the buttons.
        if (TextUtils.isEmpty(mSceneId)) {
            throw new RuntimeException("埋点需要,必须传入场景id");
        }
        // Stored in mDialog so onCreateHandlerBar can hand it to each action's listener.
        mDialog = new CommonDialog(mContext, style);
        Context context = mDialog.getContext();
        // Inflated with no parent. The dialog adds it later with MATCH_PARENT width and
        // WRAP_CONTENT height.
        mRootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_dialog_layout, null);
        mActionContainer = (LinearLayout) mRootView.findViewById(R.id.ll_action);
        // The container keeps its inflated orientation unless vertical buttons were requested. The
        // button layout params below must match this choice.
        if (isVerticalAction) {
            mActionContainer.setOrientation(LinearLayout.VERTICAL);
        }

        scroll_message = (WrapContentScrollView) mRootView.findViewById(R.id.scroll_message);
        scroll_content_view = (WrapContentScrollView) mRootView.findViewById(R.id.scroll_content_view);
        rv_content_view = mRootView.findViewById(R.id.fl_content_rv);

        fl_content = (FrameLayout) mRootView.findViewById(R.id.fl_content);
        mTitleView = (TextView) mRootView.findViewById(R.id.tv_title);
        mImageView = (ImageView) mRootView.findViewById(R.id.iv_icon);
        mMessageView = (TextView) mRootView.findViewById(R.id.tv_message);
        mIvClose = (ImageView) mRootView.findViewById(R.id.iv_close);
        if (isShowClose) {
            mIvClose.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the close button's space, so the surrounding views
            // keep their positions.
            mIvClose.setVisibility(View.INVISIBLE);
        }
        final CommonDialog closeDialog = mDialog;
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the dialog goes through its cancel path.
                closeDialog.cancel();
            }
        });

        // Each step shows and fills its section only when the matching data was set. Sections with
        // no data stay in their inflated state.
        onCreateIcon();
        onCreateTitle();
        onCreateMessage();
        onCreateContentView();
        onCreateContentRVView();
        onCreateHandlerBar(context);
        mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both flags default to true.
        mDialog.setCancelable(mCancelable);
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        return mDialog;
    }

    private void onCreateIcon() {
        if (iconRes != -1) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(iconRes);
            // Both sizes must be non-zero. For example, setIcon(id, 48, 0) keeps the layout's
            // size.
            if (iconWidth != 0 && iconHeight != 0) {
                mImageView.getLayoutParams().width = iconWidth;
                mImageView.getLayoutParams().height = iconHeight;
            }
        }
    }

    private void onCreateTitle() {
        if (hasTitle()) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(mTitle);
        }
    }

    private void onCreateMessage() {
        // A null or empty message leaves the message scroll area untouched.
        if (mMessage != null && mMessage.length() != 0) {
            scroll_message.setVisibility(View.VISIBLE);
            scroll_message.setMaxHeight(getContentAreaMaxHeight());
            mMessageView.setText(mMessage);
            mMessageView.setGravity(messageGravity);
        }
    }

    private void onCreateContentView() {
        if (contentView != null) {
            scroll_content_view.setVisibility(View.VISIBLE);
            scroll_content_view.setMaxHeight(getContentAreaMaxHeight());
            // A view can have only one parent, so it is detached from any earlier parent before
            // being added; otherwise addView would throw. The earlier parent can be the frame of a
            // dialog from a previous show().
            fl_content.removeAllViews();
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            fl_content.addView(contentView);
        }
    }


    /**
     * Works like onCreateContentView, but places the view in a height-capped
     * WrapContentFrameLayout instead of a scroll view, so no extra scroll container wraps it.
     */
    private void onCreateContentRVView() {
        if (contentRVView != null) {
            rv_content_view.setVisibility(View.VISIBLE);
            rv_content_view.setMaxHeight(getContentAreaMaxHeight());
            rv_content_view.removeAllViews();
            if (contentRVView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentRVView.getParent()).removeView(contentRVView);
            }
            rv_content_view.addView(contentRVView);
        }
    }

    private void onCreateHandlerBar(Context context) {
        final int actionCount = mActions.size();
        if (actionCount > 0) {
            for (int i = 0; i < actionCount; i++) {
                CommonDialogAction action = mActions.get(i);
                LinearLayout.LayoutParams params;
                // Vertical buttons each span the container width at 44dp tall, with 15dp between
                // them. Horizontal buttons use width 0 and weight 1 to split the row equally, so
                // three buttons each get a third, with 10dp gaps.
                if (isVerticalAction) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            DisplayHelper.dp2px(context, 44));
                    if (i > 0) {
                        params.topMargin = DisplayHelper.dp2px(context, 15);
                    }
                } else {
                    params = new LinearLayout.LayoutParams(0,
                            DisplayHelper.dp2px(context, 44));

                    if (i > 0) {
                        params.leftMargin = DisplayHelper.dp2px(context, 10);
                    }
                    params.weight = 1;
                }
                // The loop index becomes the which value delivered to the action's listener.
                RoundTextView btn = action.buildActionView(mDialog, i);
                // The scene id is tagged on every button for event tracking.
                btn.setTag(R.id.id_auto_point_id_suffix, mSceneId);
                mActionContainer.addView(btn, params);
            }
        }
    }
}
