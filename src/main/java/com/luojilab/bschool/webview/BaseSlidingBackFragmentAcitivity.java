/*
 * Abstract activity base that picks an enter transition from the "openType" intent extra and adds
 * a swipe-to-go-back gesture through a SwipeBackActivityHelper. The helper is created in onCreate
 * and given its second setup step in onPostCreate, so getSwipeBackLayout, setSwipeEnabled and the
 * other gesture setters only work once onCreate has run. findViewById falls back to the helper
 * when the normal lookup finds nothing, and finish plays the same slide-right exit no matter how
 * the page was opened.
 */
package com.luojilab.bschool.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.luojilab.bschool.R;
import com.luojilab.bschool.slidinlayout.SwipeBackLayout;
import com.luojilab.bschool.slidinlayout.Utils;
import com.luojilab.bschool.slidinlayout.app.SwipeBackActivityBase;
import com.luojilab.bschool.slidinlayout.app.SwipeBackActivityHelper;

public abstract class BaseSlidingBackFragmentAcitivity extends AppCompatActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;
    public static final String OPEN_TYPE_PUSH = "push";
    public static final String OPEN_TYPE_MASK = "mask";
    public static final String OPEN_TYPE_PUSH_BOTTOM = "pushBottom";
    public static final String OPEN_TYPE_HALFPAGE = "halfPage";
    public static final String OPEN_TYPE_FADE_IN = "fadeIn";
    protected String pageAnimType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The extra may be absent, leaving pageAnimType null; every check below tolerates null, so
        // a missing value, or one with no branch such as "halfPage", takes the default
        // slide-from-right branch.
        pageAnimType = getIntent().getStringExtra("openType");
        if (OPEN_TYPE_PUSH_BOTTOM.equals(pageAnimType)){
            overridePendingTransition(R.anim.common_slide_bottom_in, R.anim.common_none);
        } else if (OPEN_TYPE_FADE_IN.equals(pageAnimType)) {
            overridePendingTransition(R.anim.common_fade_in, R.anim.common_none);
        } else if (TextUtils.equals(pageAnimType,OPEN_TYPE_PUSH)) {
            // Here the exit animation is 0, meaning no exit animation resource, where the default
            // branch passes common_none instead.
            overridePendingTransition(R.anim.common_slide_right_in,0);
        } else if (TextUtils.equals(pageAnimType,OPEN_TYPE_MASK)){
            overridePendingTransition(R.anim.common_fade_in, R.anim.common_fade_out);
        }else {
            overridePendingTransition(R.anim.common_slide_right_in, R.anim.common_none);
        }

        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Needs mHelper from onCreate; without it this call would throw a NullPointerException.
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // A view missing from the activity's own hierarchy is looked up through the helper; the
        // null check covers lookups made before onCreate has created the helper.
        if (v == null) {
            if (mHelper != null)
                return mHelper.findViewById(id);
        }
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish so it applies to this close: common_none for the screen
        // that comes back and a slide-right-out for this one.
        overridePendingTransition(R.anim.common_none, R.anim.common_slide_right_out);
    }

    /**
     * Goes to the helper, while setSwipeBackEnable goes to the swipe layout directly; both need
     * onCreate to have run first.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        mHelper.setEnableGesture(swipeEnabled);
    }

    public void onSwipeBackIntercept() {

    }

    public void setInterceptEnableGesture(boolean enableGesture) {
        mHelper.setInterceptEnableGesture(enableGesture);
    }
}
