/*
 * Fragment base that only manages EventBus registration: onCreate registers it when
 * configDefaultRigsterFlags returns exactly 1 and it is not yet registered, and onDestroy
 * unregisters it if registered.
 */
package com.luojilab.bschool.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAppWebFragment extends Fragment {

    protected EventBus eventBus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        registerEventBus(configDefaultRigsterFlags());
    }

    private void registerEventBus(int rigsterFlags) {
        if (eventBus.isRegistered(this)) {
            return;
        } else {
            if (rigsterFlags == 1) {
                eventBus.register(this);
            }
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }

    }

    /**
     * Default 0 keeps the fragment unregistered; subclasses override to return 1.
     */
    protected int configDefaultRigsterFlags() {
        return 0;
    }

}
