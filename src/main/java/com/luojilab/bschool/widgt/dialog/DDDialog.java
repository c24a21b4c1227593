/*
 * Base dialog that ties a network request controller, exposure tracking and EventBus notices to
 * its lifecycle. onCreate creates the controller and the tracker and posts an attach event, and
 * onStart resumes tracking. onStop cancels pending requests, then pauses and destroys tracking.
 * Detaching from the window posts a detach event. Requests made through the protected
 * mNetworkControl are cancelled on each stop.
 */
package com.luojilab.bschool.widgt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.luojilab.netsupport.autopoint.point.expo.page.NormalExpoLogic;
import com.luojilab.netsupport.netcore.network.NetworkControl;

import org.greenrobot.eventbus.EventBus;

public class DDDialog extends AppCompatDialog {
    private static final String TAG = "BaseBottomSheetDialog";

    protected NetworkControl mNetworkControl;
    private NormalExpoLogic mExpoLogic;

    public DDDialog(@NonNull Context context) {
        super(context);
    }

    public DDDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DDDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNetworkControl = NetworkControl.create();
        EventBus.getDefault().post(new Event(Event.ON_ATTACH));
        mExpoLogic = new NormalExpoLogic(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // View.inflate with a non-null root attaches the layout to a new FrameLayout and returns
        // that frame, so the content view is the frame and the layout's own root layout params are
        // honored.
        setContentView(View.inflate(getContext(), layoutResID, new FrameLayout(getContext())));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mExpoLogic.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mNetworkControl.cancelRequest();
        mExpoLogic.onPause();
        mExpoLogic.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().post(new Event(Event.ON_DETACH));
        Log.e(TAG, "onDetachedFromWindow");
    }

    public static class Event {
        /**
         * Subscribers tell attach from detach by eventType.
         */
        public static final int ON_ATTACH = 4;
        public static final int ON_DETACH = 5;

        public int eventType;

        public Event(int eventType) {
            this.eventType = eventType;
        }
    }
}
