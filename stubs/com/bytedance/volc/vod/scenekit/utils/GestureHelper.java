// Stand-in for the Volcengine scene kit's gesture helper, which can't be had here: turns a view's touch
// events into taps, double taps, scrolls and the end (up or cancel) of a gesture.
package com.bytedance.volc.vod.scenekit.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureHelper {
    private final GestureDetector mDetector;

    public GestureHelper(Context context) {
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return GestureHelper.this.onDown(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return GestureHelper.this.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return GestureHelper.this.onDoubleTap(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return GestureHelper.this.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        boolean handled = mDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                handled |= onUp(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                handled |= onCancel(event);
                break;
            default:
        }
        return handled;
    }

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    public boolean onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float deltaX, float deltaY) {
        return false;
    }

    public boolean onUp(MotionEvent e) {
        return false;
    }

    public boolean onCancel(MotionEvent e) {
        return false;
    }
}
