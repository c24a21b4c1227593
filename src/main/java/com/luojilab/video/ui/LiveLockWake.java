/*
 * Holds at most one partial wake lock. lockWake acquires it on the first call, and release frees
 * it and drops the reference so a later lockWake acquires a new one.
 */
package com.luojilab.video.ui;

import android.content.Context;
import android.os.PowerManager;

public class LiveLockWake {
    private Context mContext;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    public LiveLockWake(Context context) {
        this.mContext = context;
    }

    public void lockWake() {
        // Repeat calls are ignored while a lock exists, so one release balances the single counted
        // acquire.
        if (mWakeLock == null) {
            mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = mPowerManager.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "DeDao-Live-WakeLock");
            if (mWakeLock != null) {
                // 设置是否开启引用计数, 如果是true, 那么release与aquire的调用次数必须
                // 一样，WakeLock.release() is not called enough 和 called too many times 的异常
                mWakeLock.setReferenceCounted(true);
                mWakeLock.acquire();
            }
        }
    }

    public void release() {
        // The isHeld check avoids releasing a counted lock that is not held, which would throw.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
