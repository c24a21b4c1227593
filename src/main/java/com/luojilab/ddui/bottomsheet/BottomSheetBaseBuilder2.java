/*
 * Builds a BottomSheet2 in the same order as BottomSheetBaseBuilder: the scene id check, the
 * optional top view above the sheet, the subclass's content view, then the cancel button, with the
 * stored drag settings applied last. It defaults to the BottomSheet2 style, puts a divider line
 * between content and cancel button unless told to hide it, and accepts no layout params for the
 * top view. Setters store values and return this cast to T; nothing reaches a dialog until build,
 * which makes a new BottomSheet2 each call.
 */
package com.luojilab.ddui.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.luojilab.ddui.R;
import com.luojilab.ddui.roundwidget.RoundTextView;
import com.luojilab.ddui.utils.DisplayHelper;

/**
 * 支持TopView的，BottomSheetBaseBuilder2
 */
public abstract class BottomSheetBaseBuilder2<T extends BottomSheetBaseBuilder2> {
    /**
     * Scene id that build requires; subclasses can read it.
     */
    protected String mSceneId;
    private Context mContext;
    private String mCancelText = "取消";
    private DialogInterface.OnDismissListener mOnBottomDialogDismissListener;
    private View mTopView;
    /**
     * Only used when a top view is set, to size and show view_mask like the scroll area.
     */
    private boolean mShowMask;
    private boolean mAllowDrag = true;
    /**
     * Handed to the behavior in build even when null; only the private setter below changes it.
     */
    private DDBottomSheetBehavior.DownDragDecisionMaker mDownDragDecisionMaker = null;
    /**
     * False by default, so the divider line is added unless isHideButtomLine(true) is called.
     */
    private boolean mHideButtomLine = false;

    protected BottomSheet2 mDialog;


    public BottomSheetBaseBuilder2(Context context, String sceneId) {
        mContext = context;
        mSceneId = sceneId;
    }


    /** 默认值true */
    public T setAllowDrag(boolean allowDrag) {
        mAllowDrag = allowDrag;
        // Unchecked cast; chaining keeps subclass methods only if T is the subclass's own type.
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
     * 是否隐藏掉，分界线
     */
    public T isHideButtomLine(boolean hideButtomLine) {
        mHideButtomLine = hideButtomLine;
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

    public BottomSheet2 build() {
        return build(R.style.BottomSheet2);
    }

    public BottomSheet2 build(int theme) {
        // isEmpty covers both null and "", so either makes build throw.
        if (TextUtils.isEmpty(mSceneId)) {
            throw new RuntimeException("埋点需要,必须传入场景id");
        }

        // Setting a top view replaces the theme argument with BottomSheetTrans.
        mDialog = new BottomSheet2(mContext, mTopView != null ? R.style.BottomSheetTrans : theme);
        final BottomSheetRootLayout rootLayout = mDialog.getRootView();
        // The sheet is emptied so build controls its children: content, optional divider, cancel
        // button.
        rootLayout.removeAllViews();

        if (mTopView != null) {
            final View view_mask = mDialog.findViewById(R.id.view_mask);
            final ScrollView scroll_content = mDialog.findViewById(R.id.scroll_content);
            final LinearLayout ll_container = mDialog.findViewById(R.id.ll_container);
            final CoordinatorLayout coordinator = mDialog.findViewById(R.id.coordinator);
            final View touch_outside = mDialog.findViewById(R.id.touch_outside);
            final View container = mDialog.findViewById(R.id.container);
            if (null != touch_outside) {
                // Hidden so taps above the sheet no longer cancel it; the top view area takes that
                // space.
                touch_outside.setVisibility(View.GONE);
            }
            // Every one of these views must be found, or the top view is skipped while the close
            // animation is still switched off below.
            if (scroll_content != null && ll_container != null && coordinator != null && container != null) {
                coordinator.setFitsSystemWindows(false);
                container.setFitsSystemWindows(false);
                // The area around the sheet takes its color from a resource instead of fixed
                // black.
                coordinator.setBackgroundColor(coordinator.getContext().getResources().getColor(R.color.common_base_color_ffffff_141515));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top view always gets full width, wrapped height and centered gravity; this
                // builder takes no custom params.
                lp.gravity = Gravity.CENTER;

                ll_container.addView(mTopView, lp);

                // Runs once after the first layout: the scroll area and mask get coordinator
                // height minus sheet height, so 1920 px minus a 500 px sheet leaves 1420 px above
                // it.
                coordinator.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        scroll_content.getLayoutParams().height = coordinator.getHeight() - rootLayout.getHeight();
                        scroll_content.requestLayout();
                        scroll_content.setVisibility(View.VISIBLE);
                        // After the resize, content that can scroll is shown from its top.
                        if (scroll_content.canScrollVertically(View.SCROLL_AXIS_NONE)) {
                            scroll_content.scrollTo(0, 0);
                        }
                        // Self-removal means later layout passes keep the heights computed on the
                        // first one.
                        coordinator.removeOnLayoutChangeListener(this);

                        if (mShowMask && view_mask != null){
                            view_mask.getLayoutParams().height = coordinator.getHeight() - rootLayout.getHeight();
                            view_mask.requestLayout();
                            view_mask.setVisibility(View.VISIBLE);
                        }



                    }
                });
            }
            // With this switch, BottomSheet2.cancel and dismiss call the base close directly, so
            // there is no slide-out and the STATE_HIDDEN callback never drives the close.
            mDialog.setCloseDismissAnimation(true);
        }
        final Context context = mDialog.getContext();
        // Null is allowed and leaves only the divider and cancel button.
        View view = onCreateContentView(mDialog, rootLayout, context);
        if (view != null) {
            mDialog.addContentView(view);
        }
        if (!mHideButtomLine) {
            // The divider sits between the content and the cancel button.
            mDialog.addContentView(onCreateLine(mContext));
        }
        mDialog.addContentView(onCreateCancelBtn(mContext, mDialog));
        // 添加消失监听
        if (null != mOnBottomDialogDismissListener) {
            mDialog.setOnDismissListener(mOnBottomDialogDismissListener);
        }

        DDBottomSheetBehavior<BottomSheetRootLayout> behavior = mDialog.getBehavior();
        // BottomSheet2's constructor turns dragging off; this sets it from mAllowDrag, true by
        // default, so built sheets can be dragged unless setAllowDrag(false) was called.
        behavior.setAllowDrag(mAllowDrag);
        behavior.setDownDragDecisionMaker(mDownDragDecisionMaker);
        return mDialog;
    }


    /**
     * Cancel button: full width, 38dp tall, 3dp top and 21dp bottom margins, no background; a
     * click calls BottomSheet2.cancel, which slides the sheet out first unless the close animation
     * is off.
     */
    protected View onCreateCancelBtn(Context context, final BottomSheet2 dialog) {
        RoundTextView mChatRoom = new RoundTextView(context);

        int textColor = context.getResources().getColor(R.color.common_base_color_666666_666666);
        mChatRoom.setText(mCancelText);
        mChatRoom.setTextColor(textColor);
        mChatRoom.setTextSize(16);
        mChatRoom.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayHelper.dp2px(mContext, 38));
        lp.bottomMargin = DisplayHelper.dp2px(mContext, 21);
        lp.topMargin = DisplayHelper.dp2px(mContext, 3);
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
     * Divider line: 0.5dp tall, converted from a fractional dp value, full width with 20dp side
     * margins.
     */
    protected View onCreateLine(Context context) {
        View bottomline = new View(context);
        bottomline.setBackgroundColor(context.getResources().getColor(R.color.common_base_color_e5e6ea_333333));
        LinearLayout.LayoutParams bottomline_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayHelper.dp2px(mContext, 0.5f));
        bottomline_lp.leftMargin = DisplayHelper.dp2px(mContext, 20);
        bottomline_lp.rightMargin = DisplayHelper.dp2px(mContext, 20);
        bottomline.setLayoutParams(bottomline_lp);
        return bottomline;
    }

    /**
     * 构建内容View
     */
    abstract protected View onCreateContentView(BottomSheet2 dialog, final BottomSheetRootLayout rootLayout, Context context);
}
