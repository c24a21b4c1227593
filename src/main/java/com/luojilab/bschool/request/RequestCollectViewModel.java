/*
 * An AndroidViewModel that keeps the Application passed to its constructor in a field and declares
 * no other state or behaviour.
 */
package com.luojilab.bschool.request;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class RequestCollectViewModel extends AndroidViewModel {
    private Application application;

    public RequestCollectViewModel(Application application) {
        super(application);
        this.application = application;
    }
}
