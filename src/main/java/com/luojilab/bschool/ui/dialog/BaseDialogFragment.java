/*
 * Base dialog fragment that passes its visibility lifecycle on to a FragmentExpoLogic and posts
 * attach and detach events on the default EventBus. The logic object is built in onCreate and then
 * receives hidden-state changes, user-visible hints, resume, pause and view destruction.
 * Dismissing or cancelling the dialog also counts as a pause. Subclasses get all of this by
 * extending the class, and getFragmentExpoLogic hands the same instance to FragmentExpoLogicHolder
 * callers.
 */
package com.luojilab.bschool.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.luojilab.netsupport.autopoint.point.expo.page.FragmentExpoLogic;
import com.luojilab.netsupport.autopoint.point.expo.page.FragmentExpoLogicHolder;

import org.greenrobot.eventbus.EventBus;

public class BaseDialogFragment extends DialogFragment implements FragmentExpoLogicHolder {

    private FragmentExpoLogic mFragmentExpoLogic;

    /**
     * Payload posted on the default EventBus. eventType is ON_ATTACH or ON_DETACH, so subscribers
     * can tell a dialog appearing from one going away.
     */
    public static class Event {
        public static final int ON_ATTACH = 0;
        public static final int ON_DETACH = 1;

        public int eventType;

        public Event(int eventType) {
            this.eventType = eventType;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        EventBus.getDefault().post(new Event(Event.ON_ATTACH));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume, onPause, onDestroyView, onDismiss and onCancel call this object without a null
        // check, so they rely on it being created here first.
        mFragmentExpoLogic = new FragmentExpoLogic(this);
    }

    @Override
    public FragmentExpoLogic getFragmentExpoLogic() {
        return mFragmentExpoLogic;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This callback can arrive before onCreate has built the logic object, so the call is
        // skipped while it is still null.
        if (mFragmentExpoLogic != null) {
            mFragmentExpoLogic.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The same guard applies, because user-visible hints may be set before onCreate runs.
        if (mFragmentExpoLogic != null) {
            mFragmentExpoLogic.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mFragmentExpoLogic.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFragmentExpoLogic.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFragmentExpoLogic.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissed dialog is no longer on screen even if the fragment has not paused yet, so
        // exposure is paused here. onCancel does the same, and the fragment's own onPause will
        // call it again later.
        mFragmentExpoLogic.onPause();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        mFragmentExpoLogic.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().post(new Event(Event.ON_DETACH));
    }
}
