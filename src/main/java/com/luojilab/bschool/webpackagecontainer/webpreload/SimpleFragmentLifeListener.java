package com.luojilab.bschool.webpackagecontainer.webpreload;

import android.content.Intent;

import com.luojilab.utils.router.interf.IFragmentLifeListener;

import org.json.JSONObject;

/**
 * IFragmentLifeListener with empty callbacks, so users override only what they handle.
 */
public class SimpleFragmentLifeListener implements IFragmentLifeListener {

    @Override
    public void onCreate() {
    }

    @Override
    public void onCreateView() {
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void jsInited(JSONObject data) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void readFinish() {
    }

    @Override
    public void updateMinibarBottom(int bottom) {
    }

    @Override
    public void updateMinibarVisibility(boolean visibility) {
    }

    @Override
    public void pageRenderd() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
