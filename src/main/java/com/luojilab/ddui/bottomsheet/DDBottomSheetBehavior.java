package com.luojilab.ddui.bottomsheet;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behavior whose dragging can be turned off, or decided per touch by a
 * DownDragDecisionMaker. Programmatic state changes (setState) work either way.
 */
public class DDBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private boolean mAllowDrag = true;
    private DownDragDecisionMaker mDownDragDecisionMaker;
    /** Set on touch down when the decision maker refuses; holds for the rest of that gesture. */
    private boolean mDragRefused = false;

    /**
     * Asked on each touch down: may a drag that starts here move the sheet?
     */
    public interface DownDragDecisionMaker {
        boolean canDrag(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event);
    }

    public void setAllowDrag(boolean allowDrag) {
        mAllowDrag = allowDrag;
    }

    /**
     * Null clears an earlier decision maker.
     */
    public void setDownDragDecisionMaker(DownDragDecisionMaker downDragDecisionMaker) {
        mDownDragDecisionMaker = downDragDecisionMaker;
    }

    private boolean canDrag(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!mAllowDrag) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragRefused = mDownDragDecisionMaker != null && !mDownDragDecisionMaker.canDrag(parent, child, event);
        }
        return !mDragRefused;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!canDrag(parent, child, event)) {
            return false;
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!canDrag(parent, child, event)) {
            return false;
        }
        return super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        if (!mAllowDrag || mDragRefused) {
            return false;
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}
