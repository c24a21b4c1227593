/*
 * Shows a bottom sheet that hosts a packaged web page for products. newInstance stores a route and
 * a height in the arguments. onCreateView sizes the container to that height, builds a URL from
 * the package location for a fixed app id plus the route without its scheme, and places the web
 * fragment in the container. onStart attaches a callback that holds the sheet collapsed.
 * notifyProductUpdate pushes product JSON into the page as a JavaScript call, so it may only be
 * called after onCreateView has set the wrapper.
 */
package com.luojilab.bschool.ui.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.JsonObject;
import com.luojilab.bschool.R;
import com.luojilab.bschool.databinding.LayoutLiveProductBinding;
import com.luojilab.bschool.webpackagecontainer.JsHandler;
import com.luojilab.bschool.webpackagecontainer.WebPackageContainerFragmentWrapper;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;

public class LiveProductFragment extends BottomSheetDialogFragment {

    private static final String KEY_DDURL = "key_ddurl";
    private static final String KEY_HEIGHT = "key_height";
    /**
     * This fixed id locates the web package and is also passed to the web fragment.
     */
    private final String appid = "6510f8a235ff840075dcc811";
    private BottomSheetBehavior behavior;
    private WebPackageContainerFragmentWrapper fragmentWrapper;

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Each drag is answered by setting the collapsed state, so the sheet cannot be
                    // dragged to another height or swiped away.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };

    public LiveProductFragment() {
    }

    public static LiveProductFragment newInstance(String ddurl, int height) {
        LiveProductFragment fragment = new LiveProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DDURL, ddurl);
        bundle.putInt(KEY_HEIGHT, height);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after the dialog's views exist, so the material library's sheet container
        // can be found by its id here.
        View view = getDialog().getWindow().findViewById(R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from((FrameLayout) view);
        behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The height is in pixels; for example, 600 makes the container 600 px tall. WRAP_CONTENT
        // applies only when the key is missing.
        int height = getArguments().getInt(KEY_HEIGHT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bundle returns the default for a stored null as well, so a null route becomes an empty
        // string and the replace call below cannot fail.
        String ddurl = getArguments().getString(KEY_DDURL, "");
        LayoutLiveProductBinding binding = LayoutLiveProductBinding.inflate(inflater, container, false);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.layoutContainer.getLayoutParams();
        layoutParams.height = height;
        binding.layoutContainer.setLayoutParams(layoutParams);
        //初始化商品列表webFragment
        String newUrl = PackageManagerWrapper.getH5PackageManageUriIsAppid(getContext(), appid)
                + "#" + ddurl.replace("bschool://", "");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The wrapper is kept in a field because notifyProductUpdate later sends page calls
        // through it.
        fragmentWrapper = WebPackageContainerFragmentWrapper.newInstance(
                (AppCompatActivity) getActivity(), newUrl, appid, ddurl, true);
        fragmentWrapper.getWebFragmentProxy().setCurrentActivityRouter("bschool://base/ddurlPackageWeb");
        Fragment fragment = fragmentWrapper.getFragment();
        // These arguments repeat the app id and route and pass empty navigation and title values.
        // They are set before the commit, while the fragment is still unattached.
        Bundle args = new Bundle();
        args.putString("appid", appid);
        args.putString("ddurl", ddurl);
        args.putString("navShow", "");
        args.putString("navRightBtn", "");
        args.putString("titleS", "");
        args.putString("navBgColor", "");
        args.putBoolean("notShowMiniBar", false);
        fragment.setArguments(args);
        transaction.replace(R.id.layout_container, fragment);
        // The commit runs asynchronously, so the web fragment is attached later, not before this
        // method returns.
        transaction.commit();
        return binding.getRoot();
    }

    /**
     * 通知刷新商品数据
     */
    public void notifyProductUpdate(JsonObject productInfo) {
        // This must follow onCreateView, because until then the wrapper field is null.
        fragmentWrapper.getWebFragmentProxy().loadUrl(JsHandler.genJsCall("agent.live.productInfo", productInfo));
    }
}
