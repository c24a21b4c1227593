/*
 * Hosts the "mine" tab page in the base fragment's webview. Each resume by a logged-in user asks
 * the view model to refresh the profile and posts a VipInfoUpdateEvent. Each profile update is
 * copied into the AccountUtils singleton, and then the page gets an "agent.show" JS call. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.luojilab.bschool.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.luojilab.bschool.R;
import com.luojilab.bschool.base.BaseFragment;
import com.luojilab.bschool.bean.UserInfoBean;
import com.luojilab.bschool.change.AccountViewModel;
import com.luojilab.bschool.data.event.VipInfoUpdateEvent;
import com.luojilab.bschool.databinding.FragmentContainerBinding;
import com.luojilab.bschool.webpackagecontainer.JsHandler;
import com.luojilab.ddlibrary.baseconfig.AccountUtils;

import org.greenrobot.eventbus.EventBus;

public class AccountFragment extends BaseFragment<AccountViewModel, FragmentContainerBinding> {


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_container;
    }

    @Override
    protected String getServerRouter() {
        return "bschool://tab/mine";
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Puts the shared webview into the container, filling it in both directions.
        binding.webContainer.addView(wrapperWebView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        viewModel.getUserInformation().observe(this, new Observer<UserInfoBean>() {
            @Override
            public void onChanged(UserInfoBean userInfoBean) {
                // Stores the profile fields before notifying the page, so they are all written
                // when the call runs.
                AccountUtils.getInstance().setAvatar(userInfoBean.getAvatar());
                AccountUtils.getInstance().setUserName(userInfoBean.getNickname());
                AccountUtils.getInstance().setProfessionName(userInfoBean.getProfession_name());
                AccountUtils.getInstance().setCompany(userInfoBean.getCompany());
                // The tag list is kept as a JSON string.
                AccountUtils.getInstance().setVipTag(new Gson().toJson(userInfoBean.getTags()));
                // Sends "agent.show" to the page with no arguments.
                wrapperWebView.loadUrl(JsHandler.genJsCall("agent.show", null));
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users trigger neither a refresh nor the VIP event.
        if (AccountUtils.getInstance().isUserLogined()) {
            viewModel.refreshUserInformation();
            EventBus.getDefault().post(new VipInfoUpdateEvent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
