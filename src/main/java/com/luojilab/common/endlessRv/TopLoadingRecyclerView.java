package com.luojilab.common.endlessRv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List that loads older items at its top: pulling down while the first item is fully shown calls
 * LoadingListener.onRefresh once, until refreshComplete(). A RecyclerListener hears when the list
 * reaches its end and when it comes to rest elsewhere.
 */
public class TopLoadingRecyclerView extends RecyclerView {

    /** When true, a child taking focus does not scroll the list to it. */
    public boolean fobbidenChildFocus = false;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoading = false;
    private float mLastY = -1;
    private LoadingListener mLoadingListener;
    private RecyclerListener mRecyclerListener;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface RecyclerListener {
        /** The list is scrolled to its end. */
        void scrollEnd();

        /** The list came to rest away from its end. */
        void scrollIdle();
    }

    public TopLoadingRecyclerView(Context context) {
        super(context);
    }

    public TopLoadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopLoadingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setRecyclerListener(RecyclerListener listener) {
        mRecyclerListener = listener;
    }

    /**
     * Ends the current load, so the next pull at the top loads again.
     */
    public void refreshComplete() {
        mLoading = false;
    }

    private void tryRefresh() {
        if (mPullRefreshEnabled && !mLoading && mLoadingListener != null && !canScrollVertically(-1)) {
            mLoading = true;
            mLoadingListener.onRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = e.getRawY();
                }
                // A downward pull while already at the top moves nothing, so onScrolled would not
                // see it.
                if (e.getRawY() > mLastY) {
                    tryRefresh();
                }
                mLastY = e.getRawY();
                break;
            default:
                mLastY = -1;
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy < 0) {
            tryRefresh();
        }
        if (dy > 0 && !canScrollVertically(1) && mRecyclerListener != null) {
            mRecyclerListener.scrollEnd();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mRecyclerListener != null) {
            if (canScrollVertically(1)) {
                mRecyclerListener.scrollIdle();
            } else {
                mRecyclerListener.scrollEnd();
            }
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        if (fobbidenChildFocus) {
            return false;
        }
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }
}
