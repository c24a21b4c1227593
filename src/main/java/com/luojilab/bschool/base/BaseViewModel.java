/*
 * Base AndroidViewModel that creates its own NetworkControl, registers itself as that control's
 * listener, and optionally registers on the default EventBus; onCleared cancels the control's
 * requests and unregisters.
 */
package com.luojilab.bschool.base;

import android.app.Application;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.luojilab.netsupport.netcore.network.NetworkControl;
import com.luojilab.netsupport.netcore.network.NetworkControlListener;

import org.greenrobot.eventbus.EventBus;

abstract public class BaseViewModel extends AndroidViewModel implements NetworkControlListener {

    public static final int BEEN_BLOCKED_CODE = 4003;
    private Application application;
    private NetworkControl networkControl;
    protected EventBus mEventBus;

    public BaseViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        networkControl = NetworkControl.create();
        networkControl.registerControlListener(this);
        mEventBus = EventBus.getDefault();
        // configDefaultRigsterFlags runs inside the constructor, before subclass fields are
        // initialized, so an override should return a constant; any non-zero value registers.
        registerEventBus(configDefaultRigsterFlags());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Called when the owning activity or fragment is finished for good, so requests issued
        // through getNetworkControl are cancelled with it.
        networkControl.cancelRequest();
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }

    public NetworkControl getNetworkControl() {
        return networkControl;
    }


    private void registerEventBus(int rigsterFlags) {
        if (!mEventBus.isRegistered(this)) {
            if (rigsterFlags != 0) {
                mEventBus.register(this);
            }
        }
    }

    public Resources getResources() {
        return application.getResources();
    }

    protected int configDefaultRigsterFlags() {
        return 0;
    }

}
