/*
 * ScrollView that, for each touch gesture, disables scrolling in enclosing ReactScrollView
 * containers and disables enclosing ReactSwipeRefreshLayout containers so they do not take the
 * gesture, then re-enables them when the finger lifts. Ancestors are found by walking getParent,
 * matched by simple class name, and switched through methods called by reflection.
 */
package com.luojilab.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

import java.lang.reflect.Method;

public class MediaScrollView extends ScrollView {
    public MediaScrollView(Context context) {
        super(context);
    }

    public MediaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 实现scrollView嵌套scrollView滑动冲突解决方案
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Parents are disabled before the event is dispatched, so they already refuse the gesture
        // when it starts.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setParenScrollEnable(false);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            setParenScrollEnable(true);
        }
        // The event always continues to normal ScrollView handling; this method only toggles the
        // ancestors.
        return super.dispatchTouchEvent(ev);
    }

    private void setParenScrollEnable(boolean enable) {
        try {
            ViewParent parent = getParent();
            // Walks up to the root, so every matching ancestor is switched, not only the nearest
            // one.
            while (parent != null) {
                Class<?> parentCls = parent.getClass();
                String className = parentCls.getSimpleName();

                Log.d("MediaScrollView", "className= " + className + "\n");

                //如果父容器为ReactScrollView容器
                if ("ReactScrollView".equals(className)) {
                    // getMethod finds public methods, including inherited ones; if the method is
                    // missing, the exception ends the walk and higher ancestors are left
                    // unchanged.
                    Method method = parentCls.getMethod("setScrollEnabled", boolean.class);
                    method.setAccessible(true);
                    method.invoke(parent, enable);
                }
                //如果父容器为ReactSwipeRefreshLayout容器
                if ("ReactSwipeRefreshLayout".equals(className)) {
                    Method method = parentCls.getMethod("setEnabled", boolean.class);
                    method.setAccessible(true);
                    method.invoke(parent, enable);
                }
                parent = parent.getParent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
