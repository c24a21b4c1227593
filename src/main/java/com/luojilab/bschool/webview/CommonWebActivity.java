/*
 * Activity that hosts one web fragment in a container and loads the "url" extra into it.
 * initWorkspaceAction creates and adds the fragment and keeps its IWebFragment wrapper, and
 * onPostCreate then loads the URL through that wrapper, so the wrapper must be set by then. The
 * back key and onBackPressed both first ask the fragment to step back in its web history, and
 * close the activity only when it cannot.
 */
package com.luojilab.bschool.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.change.CommonWebActivityViewModel;
import com.luojilab.bschool.databinding.WebActivityCommonWebviewBinding;
import com.luojilab.utils.router.IWebFragment;

/**
 * 常用的web页面展示的webview页面
 * 不通用请自行修改
 */
public class CommonWebActivity extends BaseActivity<CommonWebActivityViewModel, WebActivityCommonWebviewBinding> {
    public int pid;
    public String mUrl;
    public String mTitle = "";
    public boolean needMinibar;

    public static final String KEY_INTENT_EXTRA_URL = "url";
    public String from;
    public String _k;
    private IWebFragment webviewFragment;

    @Override
    protected int getContentViewId() {
        return R.layout.web_activity_common_webview;
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so mUrl is already set for anything the base class setup
        // triggers.
        mUrl = getIntent().getExtras().getString(KEY_INTENT_EXTRA_URL);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWorkspaceAction() {
        WebFragment fragment = new WebFragment();
        // The wrapper is what later receives loadUrl and goback; the title and minibar arguments
        // are set on the WebFragment itself.
        webviewFragment = fragment.getWebFragment();
        Bundle args = new Bundle();
        args.putString("title", mTitle);
        args.putBoolean("needMinibar", needMinibar);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_webview_container, webviewFragment.getFragment());
        // commitAllowingStateLoss does not throw if the activity state has already been saved, and
        // like commit it runs the add asynchronously.
        fragmentTransaction.commitAllowingStateLoss();

        binding.acivWebReturn.setOnClickListener((View v) -> {
            finish();
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        webviewFragment.loadUrl(mUrl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean goBack = webviewFragment.goback();
            if (!goBack) {
                finish();
            }
            // Returns true in both outcomes, so super never sees KEYCODE_BACK whether the page
            // went back or the activity finished.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        boolean goBack = webviewFragment.goback();
        if (!goBack) {
            finish();
        }
    }
}
