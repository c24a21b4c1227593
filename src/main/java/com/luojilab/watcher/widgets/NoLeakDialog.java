/*
 * A Dialog whose dismiss and cancel listeners are reached through messages handled by a static
 * inner Handler that holds the dialog only weakly. Setting a listener stores it in a field and
 * registers a message obtained from that handler with the base Dialog, which sends the message
 * when the dialog is dismissed or cancelled. The handler then reads the listener from the dialog
 * and calls it. Passing null clears the field and unregisters the message.
 */
package com.luojilab.watcher.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防dialog持有activity造成内存泄漏dialog
 **/
public class NoLeakDialog extends Dialog {
    private static final int DISMISS = 10000;
    private static final int CANCEL = 20000;

    /**
     * Created in every constructor so the setters can obtain messages from it; it is bound to the
     * Looper of the thread that builds the dialog.
     */
    private final Handler mListenersHandler;

    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnCancelListener mOnCancelListener;

    public NoLeakDialog(Context context) {
        super(context);
        mListenersHandler = new ListenersHandler(this);
    }

    public NoLeakDialog(Context context, int theme) {
        super(context, theme);
        mListenersHandler = new ListenersHandler(this);
    }

    protected NoLeakDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mListenersHandler = new ListenersHandler(this);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
        if (listener != null) {
            // The message targets the handler rather than the listener, so the base Dialog holds
            // no direct reference to the listener object.
            setCancelMessage(mListenersHandler.obtainMessage(CANCEL));
        } else {
            setCancelMessage(null);
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        if (listener != null) {
            setDismissMessage(mListenersHandler.obtainMessage(DISMISS));
        } else {
            setDismissMessage(null);
        }
    }

    private static final class ListenersHandler extends Handler {

        private final WeakReference<NoLeakDialog> mDialog;

        public ListenersHandler(NoLeakDialog dialog) {
            mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            NoLeakDialog dialog = mDialog.get();
            // The dialog has already been garbage-collected, so there is no listener left to call.
            if (dialog == null) {
                return;
            }
            switch (msg.what) {

                case DISMISS:
                    if (dialog.mOnDismissListener != null) {
                        dialog.mOnDismissListener.onDismiss(dialog);
                    }
                    break;

                case CANCEL:
                    if (dialog.mOnCancelListener != null) {
                        dialog.mOnCancelListener.onCancel(dialog);
                    }
                    break;
            }
        }
    }
}
