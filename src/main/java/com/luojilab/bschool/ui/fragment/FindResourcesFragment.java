/*
 * Shows the resource tab route in the base fragment's webview, which fills the container. Whenever
 * a hide/show transaction makes the fragment visible again, the page gets an "agent.show" JS call
 * with no arguments.
 */
package com.luojilab.bschool.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseFragment;
import com.luojilab.bschool.change.ConsultViewModel;
import com.luojilab.bschool.databinding.FragmentContainerBinding;
import com.luojilab.bschool.webpackagecontainer.JsHandler;

public class FindResourcesFragment extends BaseFragment<ConsultViewModel, FragmentContainerBinding> {

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_container;
    }

    @Override
    protected String getServerRouter() {
        return "bschool://tab/resource";
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The webview fills the container in both directions.
        binding.webContainer.addView(wrapperWebView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only on hide/show transactions, not when the fragment is first added, so the first
        // display sends no call.
        if (!hidden) {
            wrapperWebView.loadUrl(JsHandler.genJsCall("agent.show",null));
        }
    }

    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }
}
