/*
 * Callbacks a fragment host forwards to a listener: lifecycle stages, JS initialization data, read
 * finish, minibar position and visibility, page render completion and activity results.
 */
package com.luojilab.utils.router.interf;

import android.content.Intent;

import org.json.JSONObject;

public interface IFragmentLifeListener {


    void onCreate();

    void onCreateView();

    void onViewCreated();

    void onAttach();

    void jsInited(JSONObject data);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestory();

    void readFinish();

    void updateMinibarBottom(int bottom);

    void updateMinibarVisibility(boolean visibility);

    void pageRenderd();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
