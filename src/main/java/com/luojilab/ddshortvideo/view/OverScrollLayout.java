/*
 * Wraps a RecyclerView so that, once the list can scroll no further, a vertical drag moves the
 * whole layout instead and reveals a footer pinned just below the bottom edge.
 * onInterceptTouchEvent records the touch-down Y. It takes over a move only when the list is
 * reported at its top or bottom for that drag direction. onTouchEvent then scrolls the layout by a
 * damped offset from that recorded Y. On release or cancel a Scroller animates the offset back to
 * zero, stepped frame by frame through computeScroll, and a release while pulled up fires the
 * load-more listener.
 */
package com.luojilab.ddshortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.ddshortvideo.Util;

public class OverScrollLayout extends FrameLayout {
    private final String TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private View mFooterView;
    /**
     * Y of the last ACTION_DOWN, set only in onInterceptTouchEvent; every drag offset in
     * onTouchEvent is measured from it, not from the previous move.
     */
    private int mLastY;
    /**
     * Animates the layout's scrollY back to 0 after release or cancel; computeScroll reads its
     * position each frame.
     */
    private Scroller mScroller;

    private OnLoadMoreListener mOnLoadMoreListener;

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }


    public void setFooterView(View footerView) {
        mFooterView = footerView;
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(footerView, layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Pushes the footer down by its own height so it sits just outside the bottom edge and
        // shows only while the layout is scrolled up; reapplied after every layout because the
        // FrameLayout re-places it with BOTTOM gravity. Expects setFooterView to have been called
        // before the first layout.
        mFooterView.setTranslationY(mFooterView.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // A new drag stops any running return animation so it doesn't fight the manual
                // offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                int dy = mLastY - currentY;
                // Damps the drag to 40%: a finger 100 px above the down point gives dy 100,
                // scrolled to 40, so the content moves up 40 px and the footer shows; a downward
                // pull gives a negative scrollY.
                dy = (int) (dy * 0.4);
                scrollTo(0, dy);

                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                int cancelY = getScrollY();
                mScroller.startScroll(0, cancelY, 0, -cancelY, 1000);
                break;
            }
            case MotionEvent.ACTION_UP: {
                int startY = getScrollY();
                mScroller.startScroll(0, startY, 0, -startY, 1000);
                // Only a release while scrolled up (positive scrollY, footer showing) asks for
                // more; pulling down at the top just springs back.
                if (mOnLoadMoreListener != null && startY > 0) {
                    mOnLoadMoreListener.onLoadMore();
                }
                break;
            }
        }
        // Triggers a redraw so computeScroll starts stepping the Scroller started above.
        postInvalidate();
        // Consumes every event so the rest of the gesture keeps arriving here after interception.
        return true;
    }

//    没有任何子view消费事件的时候才会走onTouchEvent方法,否则都是走dispatchTouchEvent分发事件 childView.dispatchTouchEvent.

    /**
     * 只有在recyclerView已经滑到顶部或底部的时候才拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int currentY = (int) ev.getY();
        //        相对于组件滑过的距离
        Log.d(TAG, "相对于组件滑过的距离==getY()："+currentY);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Recorded for every gesture, even one not intercepted, because after a
                // mid-gesture takeover onTouchEvent never sees the DOWN, which went to the child.
                mLastY = currentY;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
//                手指向下滑动到最顶部的时候才拦截
                int dy = currentY - mLastY;
                // Positive dy means the finger moved down; that move is taken over only when the
                // list is reported at its top, otherwise returning false leaves it with the
                // RecyclerView.
                if (dy > 0 && Util.isRecyclerViewToTop(recyclerView)) {     //滑倒顶部时时间拦截成功
                    Log.d(TAG, "滑倒顶部时时间拦截成功");
                    return true;
                }
//                手指向上滑动到最底部的时候拦截事件,不是一直拦截
                else if(dy < 0 && Util.isRecyclerViewToBottom(recyclerView)) {
                    Log.d(TAG, "滑倒底部时时间拦截成功");
                    return true;
                }
                break;
            }
        }

        return false;
    }

    /**
     * 重写这个方法是为了确保松手后组件会自己脱离接触面弹回去
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // Keeps scrolling to the Scroller's current Y and asks for another frame until the 1000 ms
        // return animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
