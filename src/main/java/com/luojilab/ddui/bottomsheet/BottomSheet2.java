/*
 * Shows a dialog whose content sits in a sheet that slides up from the bottom of a full-screen
 * window, driven by a DDBottomSheetBehavior attached to the sheet view. Closing takes two passes.
 * First, cancel or dismiss asks the behavior to hide the sheet and records which call was made in
 * a flag. Then, when the behavior reports STATE_HIDDEN, the callback repeats that call, which now
 * finds the sheet hidden and closes the window. show expands the sheet on the next animation
 * frame, and with the close-animation switch on, cancel and dismiss close at once without sliding.
 */
package com.luojilab.ddui.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.luojilab.ddui.R;
import com.luojilab.ddui.utils.StatusBarHelper;

public class BottomSheet2 extends BaseDialog {
    private static final String TAG = "BottomSheet2";

    private BottomSheetRootLayout mRootView;
    private DDBottomSheetBehavior<BottomSheetRootLayout> mBehavior;
    /**
     * Set when cancel starts the slide-out, so the STATE_HIDDEN callback knows to repeat cancel
     * rather than dismiss; cleared by the final cancel and by show.
     */
    private boolean mAnimateToCancel = false;
    private boolean mAnimateToDismiss = false;
    private OnBottomSheetShowListener mOnBottomSheetShowListener;

    // 是否关掉dismiss的动画
    private boolean isCloseDismissAnimation = false;

    public BottomSheet2(Context context) {
        this(context, R.style.BottomSheet);
    }

    public BottomSheet2(Context context, int theme) {
        super(context, theme);
        ViewGroup dialogView = (ViewGroup) View.inflate(context, R.layout.bottom_sheet_dialog2, null);
        mRootView = dialogView.findViewById(R.id.bottom_sheet);

        mBehavior = new DDBottomSheetBehavior<>();
        // Whether the behavior may hide the sheet follows the dialog's cancelable flag;
        // onSetCancelable keeps the two in step later.
        mBehavior.setHideable(cancelable);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // when hidden, dismiss the dialog
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Once the state is HIDDEN, the repeated call takes its closing branch. A hide
                    // started by neither cancel nor dismiss falls through to cancel.
                    if (mAnimateToCancel){
                        cancel();
                    } else if (mAnimateToDismiss) {
                        dismiss();
                    } else {
                        cancel();
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        // With a peek height of 0 the collapsed state shows none of the sheet, and skipCollapsed
        // lets it go from expanded straight to hidden; dragging stays off unless setAllowDrag is
        // called again, as the builders do.
        mBehavior.setPeekHeight(0);
        mBehavior.setAllowDrag(false);
        mBehavior.setSkipCollapsed(true);
        ((CoordinatorLayout.LayoutParams)mRootView.getLayoutParams()).setBehavior(mBehavior);
        // touch anywhere to cancel
        dialogView.findViewById(R.id.touch_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps while the sheet is still sliding are ignored, so a tap during the opening
                // or closing animation starts no second state change.
                if (mBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    return;
                }
                // Besides being shown, the dialog must be cancelable and its window must allow
                // closing on outside touches.
                if (cancelable && isShowing() && shouldWindowCloseOnTouchOutside()) {
                    cancel();
                }
            }
        });
        // consume touches on the content so they don't reach touch_outside
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // The whole inflated tree becomes the window content; callers add their views to the sheet
        // through addContentView instead.
        super.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

    }



    @Override
    protected void onSetCancelable(boolean cancelable) {
        super.onSetCancelable(cancelable);
        mBehavior.setHideable(cancelable);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置沉浸式
        final Window window = getWindow();
        if (window != null) {
            // 设置StatusBarColor 为透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            if(!window.isFloating()) {
                StatusBarHelper.translucent(window);
            }
        }

        // Window flags changed above, so insets are requested again for the sheet to lay out
        // against the new system bar setup.
        ViewCompat.requestApplyInsets(mRootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A sheet left hidden by an earlier close would stay hidden on reopening; moving it to
        // COLLAPSED gives show a state to expand from.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void cancel() {
        if (isCloseDismissAnimation){
            super.cancel();
            return;
        }
        // Already hidden means this is the second pass from the callback, so the flag is cleared
        // and the window closes. Otherwise the sheet slides out and the callback calls cancel
        // again.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            mAnimateToCancel = false;
            super.cancel();
        } else {
            mAnimateToCancel = true;
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @Override
    public void dismiss() {
        if (isCloseDismissAnimation){
            super.dismiss();
            return;
        }
        // Same two-pass scheme as cancel, using the dismiss flag so the callback repeats dismiss.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            mAnimateToDismiss = false;
            super.dismiss();
        } else {
            mAnimateToDismiss = true;
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void setOnBottomSheetShowListener(OnBottomSheetShowListener mOnBottomSheetShowListener) {
        this.mOnBottomSheetShowListener = mOnBottomSheetShowListener;
    }

    /**
     * 获取根布局
     */
    public BottomSheetRootLayout getRootView() {
        return mRootView;
    }

    /**
     * 获取行为类
     */
    public DDBottomSheetBehavior<BottomSheetRootLayout> getBehavior() {
        return mBehavior;
    }

    @Override
    public void show() {
        super.show();
        // The listener runs right after the window is shown, before the sheet has expanded.
        if (mOnBottomSheetShowListener != null){
            mOnBottomSheetShowListener.onShow();
        }


        // The state change is posted to the next animation frame instead of being set inside show.
        if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            mRootView.postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
        // Both flags are reset on each show, so a reopened dialog starts with no pending close.
        mAnimateToCancel = false;
        mAnimateToDismiss = false;
    }


    public void addContentView(View view, LinearLayout.LayoutParams params) {
        mRootView.addView(view, params);
    }

    public void addContentView(View view) {
        mRootView.addView(view);
    }

    public void addContentView(int layoutId) {
        // Inflating with attachToRoot true adds the layout's views straight into the sheet, with
        // layout params made for that parent.
        LayoutInflater.from(mRootView.getContext()).inflate(layoutId, mRootView, true);
    }

    public void setCloseDismissAnimation(boolean closeDismissAnimation) {
        isCloseDismissAnimation = closeDismissAnimation;
    }

    public interface OnBottomSheetShowListener {
        void onShow();
    }


}
