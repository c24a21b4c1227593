/*
 * Places the inherited web view inside the layout's webContainer, and sends it an agent.show
 * script call each time the fragment is shown again after being hidden. The binding, view model
 * and web view come from BaseFragment; this class supplies only the layout id and the server
 * route.
 */
package com.luojilab.bschool.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseFragment;
import com.luojilab.bschool.change.ConsultViewModel;
import com.luojilab.bschool.databinding.FragmentContainerBinding;
import com.luojilab.bschool.webpackagecontainer.JsHandler;

public class ConsultFragment extends BaseFragment<ConsultViewModel, FragmentContainerBinding> {

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_container;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Adds the web view so that it fills the container's width and height.
        binding.webContainer.addView(wrapperWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged runs on show/hide switches rather than on first display, so agent.show
        // is sent only when a hidden fragment becomes visible.
        if(!hidden){
            wrapperWebView.loadUrl(JsHandler.genJsCall("agent.show", null));
        }
    }

    @Override
    protected String getServerRouter() {
        return "igetapp://course/home";
    }

}
