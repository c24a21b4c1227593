/*
 * Dialog base class that keeps its cancel flags in step with the framework and counts showing
 * dialogs across all instances. onAttachedToWindow and onDetachedFromWindow share the static
 * showingDialogCount. An EventBus ON_ATTACH event is posted when the first dialog attaches, and
 * ON_DETACH when the count drops to zero or below. Subclasses are told of cancelability changes
 * through onSetCancelable and can ask shouldWindowCloseOnTouchOutside whether an outside touch
 * closes the window; dismiss and cancel swallow exceptions.
 */
package com.luojilab.ddui.bottomsheet;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;

public class BaseDialog extends AppCompatDialog {
    private boolean canceledOnTouchOutsideSet;

    private boolean canceledOnTouchOutside = true;

    boolean cancelable = true;

    /**
     * Shared by every BaseDialog; for example two dialogs attach (0 to 1 posts ON_ATTACH, 1 to 2),
     * then detach (2 to 1, then 1 to 0 posts ON_DETACH).
     */
    public static int showingDialogCount = 0;

    //ActionProp
    public static final int ACTION_PROP_POSITIVE = 1;
    public static final int ACTION_PROP_NEGATIVE = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_PROP_POSITIVE, ACTION_PROP_NEGATIVE})
    public @interface Prop {
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        supportRequestWindowFeature(1);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // The framework always gets the flag, but subclasses are notified only when it differs
        // from the cached field, so repeated identical calls do not notify.
        if (cancelable != flag) {
            cancelable = flag;
            onSetCancelable(flag);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Allowing outside touches implies cancelable, so the cached field is raised to true here
        // without calling onSetCancelable.
        if (canceledOnTouchOutside && !cancelable) {
            cancelable = true;
        }
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.canceledOnTouchOutsideSet = true;
    }

    protected boolean shouldWindowCloseOnTouchOutside() {


        // Until set explicitly, the value is read once from the theme's windowCloseOnTouchOutside
        // attribute, defaulting to true, and then cached.
        if (!canceledOnTouchOutsideSet) {
            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            canceledOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            canceledOnTouchOutsideSet = true;
        }
        return canceledOnTouchOutside;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating into a new FrameLayout gives the layout a parent, so its root layout params
        // are kept; the content view is that FrameLayout wrapping it.
        setContentView(View.inflate(getContext(), layoutResID, new FrameLayout(getContext())));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showingDialogCount--;
        if (showingDialogCount <= 0) {
            EventBus.getDefault().post(new Event(Event.ON_DETACH));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showingDialogCount == 0) {
            //autoPoint 当第一个dialog准备弹出时，发送ON_ATTACH事件
            EventBus.getDefault().post(new Event(Event.ON_ATTACH));
        }
        showingDialogCount++;
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions thrown by the framework dismiss are ignored, so callers never see them;
            // cancel below does the same.
            super.dismiss();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception ignored) {
        }
    }

    protected void onSetCancelable(boolean flag) {

    }

    /**
     * Payload posted to the default EventBus by the attach and detach callbacks; eventType holds
     * ON_ATTACH or ON_DETACH.
     */
    public static class Event {
        // Event type
        public static final int ON_ATTACH = 0x06;
        public static final int ON_DETACH = 0x07;
        public int eventType;

        Event(int eventType) {
            this.eventType = eventType;
        }
    }
}
