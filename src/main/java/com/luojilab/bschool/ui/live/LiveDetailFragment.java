package com.luojilab.bschool.ui.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.luojilab.bschool.webpackagecontainer.WebPackageContainerFragmentWrapper;
import com.luojilab.ddrncore.DDPackageManager;
import com.luojilab.ddrncore.utils.PackageManagerWrapper;

/**
 * The live room's "详情" tab: the live-detail H5 page of the web package that serves the room's
 * ddurl (bschool://live/detail...), hosted like the product sheet hosts its package.
 */
public class LiveDetailFragment extends Fragment {

    private static final String KEY_DDURL = "key_ddurl";

    public static LiveDetailFragment newInstance(String ddUrl) {
        LiveDetailFragment fragment = new LiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DDURL, ddUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(View.generateViewId());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String ddUrl = getArguments() == null ? "" : getArguments().getString(KEY_DDURL, "");
        // No package serves the url yet (not downloaded): the tab stays empty.
        String appid = TextUtils.isEmpty(ddUrl) ? null : DDPackageManager.getInstance().ApplyDDurlQueryAppid(ddUrl);
        if (TextUtils.isEmpty(appid)) {
            return layout;
        }
        String webUrl = PackageManagerWrapper.getH5PackageManageUriIsAppid(getContext(), appid)
                + "#" + ddUrl.replace("bschool://", "");
        WebPackageContainerFragmentWrapper wrapper = WebPackageContainerFragmentWrapper.newInstance(
                (AppCompatActivity) getActivity(), webUrl, appid, ddUrl, true);
        Fragment fragment = wrapper.getFragment();
        Bundle args = new Bundle();
        args.putString("appid", appid);
        args.putString("ddurl", ddUrl);
        args.putBoolean("notShowMiniBar", true);
        fragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(layout.getId(), fragment).commit();
        return layout;
    }
}
