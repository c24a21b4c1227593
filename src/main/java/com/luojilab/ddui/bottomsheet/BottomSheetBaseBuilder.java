/*
 * Fluent builder whose build creates a BottomSheet, fills its sheet with a subclass's content view
 * and a cancel button, and applies the stored settings. Setters only store values and return this
 * cast to the subclass type T, so calls chain, and nothing touches a dialog until build runs. When
 * a top view is set, build switches to the BottomSheetTrans style, hides the outside-tap area,
 * places the top view in a scroll area above the sheet sized after the first layout, and turns off
 * the close animation. build throws without a scene id and makes a new dialog on each call.
 */
package com.luojilab.ddui.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.luojilab.ddui.R;
import com.luojilab.ddui.roundwidget.RoundDrawable;
import com.luojilab.ddui.roundwidget.RoundTextView;
import com.luojilab.ddui.utils.DisplayHelper;
import com.luojilab.ddui.utils.ViewHelper;

public abstract class BottomSheetBaseBuilder<T extends BottomSheetBaseBuilder> {
    /**
     * Scene id required by build; subclasses can read it for their own views.
     */
    protected String mSceneId;
    private Context mContext;
    private String mCancelText = "取消";
    private DialogInterface.OnDismissListener mOnBottomDialogDismissListener;
    private View mTopView;
    private ViewGroup.LayoutParams mTopViewLayoutParams;
    /**
     * Read only when a top view is set; then view_mask gets the same height as the scroll area and
     * is made visible.
     */
    private boolean mShowMask;
    private boolean mAllowDrag = true;
    /**
     * Passed to the behavior in build even when null; only the private setter below changes it.
     */
    private DDBottomSheetBehavior.DownDragDecisionMaker mDownDragDecisionMaker = null;


    protected BottomSheet mDialog;


    public BottomSheetBaseBuilder(Context context, String sceneId) {
        mContext = context;
        mSceneId = sceneId;
    }


    /** 默认值true */
    public T setAllowDrag(boolean allowDrag) {
        mAllowDrag = allowDrag;
        // Unchecked cast; T must be the subclass's own type for a chain to keep the subclass's
        // methods.
        return (T) this;
    }

    /**
     * 传null，清除之前的设置
     */
    private T setDownDragDecisionMaker(DDBottomSheetBehavior.DownDragDecisionMaker downDragDecisionMaker) {
        mDownDragDecisionMaker = downDragDecisionMaker;
        return (T) this;
    }

    /** 设置取消按钮的文字，默认：取消 */
    public T setCancelText(String text) {
        mCancelText = text;
        return (T) this;
    }

    /**
     * 设置 BottomDialog 消失监听
     */
    public T setOnBottomDialogDismissListener(DialogInterface.OnDismissListener listener) {
        mOnBottomDialogDismissListener = listener;
        return (T) this;
    }


    /**
     * 底部dialog顶部添加view
     */
    public T addTopView(View topView) {
        mTopView = topView;
        return (T) this;
    }

    /**
     * 底部dialog顶部添加view 是否显示背景
     */
    public T addTopView(View topView, boolean showMask) {
        mTopView = topView;
        mShowMask = showMask;
        return (T) this;
    }

    /**
     * 底部dialog顶部添加view 是否显示背景 以及 添加view的布局参数
     */
    public T addTopView(View topView, ViewGroup.LayoutParams params, boolean showMask) {
        // These params replace the default of full width, wrapped height and centered gravity used
        // in build.
        mTopView = topView;
        mTopViewLayoutParams = params;
        mShowMask = showMask;
        return (T) this;
    }

    public BottomSheet build() {
        return build(R.style.BottomSheet);
    }

    public BottomSheet build(int theme) {
        // isEmpty rejects both null and an empty id.
        if (TextUtils.isEmpty(mSceneId)) {
            throw new RuntimeException("埋点需要,必须传入场景id");
        }

        // A top view forces the BottomSheetTrans style, so the theme argument only applies without
        // one.
        mDialog = new BottomSheet(mContext, mTopView != null ? R.style.BottomSheetTrans : theme);
        final BottomSheetRootLayout rootLayout = mDialog.getRootView();
        // The sheet is emptied so its children are only what build adds below, in order: content,
        // then cancel button.
        rootLayout.removeAllViews();

        if (mTopView != null) {
            final View view_mask = mDialog.findViewById(R.id.view_mask);
            final ScrollView scroll_content = mDialog.findViewById(R.id.scroll_content);
            final LinearLayout ll_container = mDialog.findViewById(R.id.ll_container);
            final CoordinatorLayout coordinator = mDialog.findViewById(R.id.coordinator);
            final View touch_outside = mDialog.findViewById(R.id.touch_outside);
            final View container = mDialog.findViewById(R.id.container);
            // With the outside-tap area gone, tapping above the sheet no longer cancels it.
            if (null != touch_outside) {
                touch_outside.setVisibility(View.GONE);
            }
            // All four views must exist in the dialog's layout; if any is missing the top view is
            // never added, though the close animation is still turned off below.
            if (scroll_content != null && ll_container != null && coordinator != null && container != null) {
                coordinator.setFitsSystemWindows(false);
                container.setFitsSystemWindows(false);
                coordinator.setBackgroundColor(Color.BLACK);
                if (mTopViewLayoutParams != null){
                    ll_container.addView(mTopView, mTopViewLayoutParams);
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                    ll_container.addView(mTopView, lp);
                }
                // The free space above the sheet is only known after layout: scroll height equals
                // coordinator height minus sheet height, so a 1920 px coordinator with a 600 px
                // sheet gives 1320 px.
                coordinator.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        scroll_content.getLayoutParams().height = coordinator.getHeight() - rootLayout.getHeight();
                        scroll_content.requestLayout();
                        scroll_content.setVisibility(View.VISIBLE);
                        // When the top view's content can scroll, it starts at its top after the
                        // resize.
                        if (scroll_content.canScrollVertically(View.SCROLL_AXIS_NONE)) {
                            scroll_content.scrollTo(0, 0);
                        }
                        // The listener removes itself after its first run, so these heights are
                        // set once and later layout passes do not recompute them.
                        coordinator.removeOnLayoutChangeListener(this);

                        if (mShowMask && view_mask != null){
                            view_mask.getLayoutParams().height = coordinator.getHeight() - rootLayout.getHeight();
                            view_mask.requestLayout();
                            view_mask.setVisibility(View.VISIBLE);
                        }



                    }
                });
            }
            // With the close animation off, cancel and dismiss close the window at once instead of
            // sliding the sheet out first.
            mDialog.setCloseDismissAnimation(true);
        }
        final Context context = mDialog.getContext();
        // A null content view is allowed; the sheet then holds only the cancel button.
        View view = onCreateContentView(mDialog, rootLayout, context);
        if (view != null) {
            mDialog.addContentView(view);
        }
        // The cancel button is built with the builder's context, not the dialog's themed one, and
        // always sits last in the sheet.
        mDialog.addContentView(onCreateCancelBtn(mContext, mDialog));
        // 添加消失监听
        if (null != mOnBottomDialogDismissListener) {
            // With no listener set, the dialog's dismiss listener is left untouched.
            mDialog.setOnDismissListener(mOnBottomDialogDismissListener);
        }

        DDBottomSheetBehavior<BottomSheetRootLayout> behavior = mDialog.getBehavior();
        // Applied after all views are added; the decision maker is set even when null.
        behavior.setAllowDrag(mAllowDrag);
        behavior.setDownDragDecisionMaker(mDownDragDecisionMaker);
        return mDialog;
    }

    /**
     * Cancel button: 44dp tall, full width with 15dp side margins and a 36dp bottom margin, on a
     * rounded background; a click calls cancel on the dialog passed in.
     */
    protected View onCreateCancelBtn(Context context, final BottomSheet dialog) {
        RoundTextView mChatRoom = new RoundTextView(context);
        RoundDrawable roundDrawable = new RoundDrawable();
        int bgColor = context.getResources().getColor(R.color.common_base_color_ffffff_181919);
        int textColor = context.getResources().getColor(R.color.common_base_color_333333_999999);
        // The rounded drawable gets its fill color from the resource color above, wrapped as a
        // single-state list.
        roundDrawable.setIsRadiusAdjustBounds(true);
        roundDrawable.setBgData(ColorStateList.valueOf(bgColor));
        mChatRoom.setText(mCancelText);
        mChatRoom.setTextColor(textColor);
        mChatRoom.setTextSize(16);
        mChatRoom.setGravity(Gravity.CENTER);
        // Background is set through ViewHelper so the text view's padding stays as it was.
        ViewHelper.setBackgroundKeepingPadding(mChatRoom, roundDrawable);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayHelper.dp2px(mContext, 44));
        lp.bottomMargin = DisplayHelper.dp2px(mContext, 36);
        lp.leftMargin = DisplayHelper.dp2px(mContext, 15);
        lp.rightMargin = DisplayHelper.dp2px(mContext, 15);
        mChatRoom.setLayoutParams(lp);
        mChatRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        return mChatRoom;
    }

    /**
     * 构建内容View
     */
    abstract protected View onCreateContentView(BottomSheet dialog, final BottomSheetRootLayout rootLayout, Context context);
}
