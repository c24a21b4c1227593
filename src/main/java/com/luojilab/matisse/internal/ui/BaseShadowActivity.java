/*
 * Makes subclass activities draw edge to edge under a transparent status bar and wraps their
 * content in a shared root layout whose inner container gets a day or night background. onCreate
 * applies the window settings. Each setContentView overload builds the root once, adds the
 * caller's view to its container, then installs the root as the real content view.
 */
package com.luojilab.matisse.internal.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.luojilab.matisse.R;

public class BaseShadowActivity extends AppCompatActivity {

    private static final String TAG = "BaseShadowActivity";
    /**
     * 承载内容的容器
     */
    private ViewGroup mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
    }

    /**
     * 全屏
     */
    private void fullScreen() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // 设置让应用主题内容占据状态栏
        final int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        // 设置状态栏颜色为透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }


    /**
     * 外层容器只用初始化一次
     */
    private View mRootView;

    private void initView() {
        // Later calls reuse the same root and container, so the background is chosen, and
        // isNightModel is read, only on the first inflation.
        if (mRootView == null || mContainer == null) {
            mRootView = View.inflate(this, R.layout.activity_shadow, null);
            mContainer = mRootView.findViewById(R.id.fl_container);

            if (isNightModel()) {
                mContainer.setBackgroundResource(R.drawable.root_bg_night);
            } else {
                mContainer.setBackgroundResource(R.drawable.root_bg);
            }
        }
    }


    @Override
    public void setContentView(View view) {
        // 添加根布局容器
        initView();
        // 添加到容器
        if (mRootView != view) {
            mContainer.addView(view);
        }
        super.setContentView(mRootView);
    }

    @Override
    public void setContentView(int layoutResID) {
        // 添加根布局容器
        initView();
        // Inflated with no parent, so the layout's own root layout parameters are not applied when
        // it joins the container.
        View view = View.inflate(this, layoutResID, null);
        // 添加到容器
        mContainer.addView(view);
        setContentView(mRootView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // 添加根布局容器
        initView();
        // 添加到容器
        mContainer.addView(view, params);
        setContentView(mRootView);
    }


    /**
     * Subclasses override this to pick the night background; it must return its value before the
     * first setContentView call.
     */
    public boolean isNightModel() {
        return false;
    }

}
