/*
 * Holds two boolean live values, an active flag and a login flag, both seeded with false in the
 * constructor so that observers never read null before anything else sets them.
 */
package com.luojilab.bschool.project;

import androidx.lifecycle.ViewModel;

import com.luojilab.common.project.CustomProjectLiveData;

public class ProjectViewModel extends ViewModel {
    private final CustomProjectLiveData<Boolean> isActive = new CustomProjectLiveData<>();
    private final CustomProjectLiveData<Boolean> isLogin;

    public ProjectViewModel() {
        isActive.setValue(false);
        isLogin = new CustomProjectLiveData<>();
        isLogin.setValue(false);
    }

    public CustomProjectLiveData<Boolean> getIsActive() {
        return isActive;
    }

    public CustomProjectLiveData<Boolean> getIsLogin() {
        return isLogin;
    }
}
