/*
 * Process-wide singleton that holds one notification click listener, which other code sets and
 * reads. The integer constants number the push channels.
 */
package com.luojilab.netsupport.push;

public class DDPush {
    public static final int PUSH_TYPE_DD = 0;
    public static final int PUSH_TYPE_HW = 1;
    public static final int PUSH_TYPE_MI = 2;
    public static final int PUSH_TYPE_MZ = 3;
    public static final int PUSH_TYPE_GETUI = 4;

    private OnNotificationClickListener mClickListener;

    private DDPush() {
    }

    private static DDPush sDDPush = null;

    /**
     * Double-checked locking: once the instance exists, the fast path skips the lock. The second
     * check inside the lock stops two threads from both creating an instance.
     */
    public static DDPush getInstance() {
        if (sDDPush != null) return sDDPush;
        synchronized (DDPush.class) {
            if (sDDPush == null) {
                sDDPush = new DDPush();
            }
        }
        return sDDPush;
    }

    /**
     * A later call replaces the earlier listener, and null clears it.
     */
    public void setNotificationClickListener(OnNotificationClickListener listener) {
        mClickListener = listener;
    }

    public OnNotificationClickListener getNotificationClickListener() {
        return mClickListener;
    }
}
