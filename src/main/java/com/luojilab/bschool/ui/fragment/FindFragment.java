package com.luojilab.bschool.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseFragment;
import com.luojilab.bschool.change.ExchangeViewModel;
import com.luojilab.bschool.databinding.FragmentContainerBinding;

/**
 * The home tab ("feed"): the H5 package of bschool://tab/home in a web view filling the container.
 */
public class FindFragment extends BaseFragment<ExchangeViewModel, FragmentContainerBinding> {

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_container;
    }

    @Override
    protected String getServerRouter() {
        return "bschool://tab/home";
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        binding.webContainer.addView(wrapperWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int configDefaultRigsterFlags() {
        return 1;
    }
}
