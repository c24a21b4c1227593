package com.luojilab.bschool.ui.scan;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.luojilab.bschool.base.BaseActivity;
import com.luojilab.bschool.webpackagecontainer.JsHandler;
import com.luojilab.bschool.webpackagecontainer.WebPackageContainerFragmentWrapper;
import com.luojilab.bschool.webpackagecontainer.webpreload.SimpleFragmentLifeListener;
import com.luojilab.ddlibrary.rnsupport.AppidPackagePoet;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;
import com.luojilab.utils.router.CaptureActionListener;
import com.luojilab.utils.router.IWebFragment;
import com.luojilab.web.internal.wrapper.WrapperWebView;

import org.json.JSONObject;

public class CapturePreload {
    private WrapperWebView mWebView;
    private IWebFragment mFragmentWrapper;
    private String code = "";
    private CaptureActionListener listener;

    public boolean preload(BaseActivity mActivity, int id, String code, CaptureActionListener listener) {
        String scanUrl = AppidPackagePoet.getLocalAppIdRouter().get("bschool://scan/detail");
        if (TextUtils.isEmpty(scanUrl)) {
            return false;
        }
        // Stored before the commit because the lifecycle listener reads code and listener later,
        // when the page calls back.
        this.code = code;
        this.listener = listener;
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        mFragmentWrapper = getPackageContainerFragment(mActivity, "bschool://scan/detail",true);
        mFragmentWrapper.setImmersionStatus(3);
        // replace removes whatever fragment the container held before; commitAllowingStateLoss
        // avoids an exception if the activity has already saved its state.
        transaction.replace(id, mFragmentWrapper.getFragment());
        transaction.commitAllowingStateLoss();
        // A fragment commit runs later, so the listener set after it still receives the lifecycle
        // callbacks.
        mFragmentWrapper.setFragmentLifeListener(simpleFragmentLifeListener);
        return true;
    }

    private SimpleFragmentLifeListener simpleFragmentLifeListener = new SimpleFragmentLifeListener() {
        @Override
        public void jsInited(JSONObject o) {
            try {
                JsonObject jsonObject = new JsonObject();
                // The page receives {"content": code}, built from the value stored by preload.
                jsonObject.addProperty("content", code);
                mFragmentWrapper.loadUrl(JsHandler.genJsCall("scan.content", jsonObject));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onViewCreated() {
            mWebView = mFragmentWrapper.getWebView();
            mFragmentWrapper.setLoadingEnabled(false);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            // The web view, its first child and its parent are all made transparent.
            mWebView.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
            ((ViewGroup) mWebView.getParent()).setBackgroundColor(Color.TRANSPARENT);
            mFragmentWrapper.setCaptureActionListener(listener);
        }
    };

    public IWebFragment getPackageContainerFragment(BaseActivity activity, String url, boolean isPreload) {


        Uri uri = Uri.parse(url);

        String dstUrl = "bschool" + "://" + uri.getHost() + uri.getPath();//去掉?后面的参数
        String h5PackageUrl = PackageManagerWrapper.getH5PackageManageUriIsRouter(activity, dstUrl);
        String maybeAppId = DDPackageManager.getInstance().ApplyRouterQueryAppid(dstUrl);

        // The page URL is the package URL plus "#" and the route without its scheme, for example
        // ending in "#scan/detail".
        IWebFragment mFragmentWrapper = WebPackageContainerFragmentWrapper.newInstance(activity,
                h5PackageUrl + "#" + url.replace("bschool://", ""),
                maybeAppId,
                url, isPreload).getWebFragmentProxy();
        Log.e("IWebFragment", "IWebFragment hashcode:" + mFragmentWrapper.hashCode());
        return mFragmentWrapper;
    }
}
