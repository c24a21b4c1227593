/*
 * Tracks whether the app is in the foreground from activity resume and pause events, and tells
 * registered listeners each time that state flips. A pause only counts as going to the background
 * if no resume follows within CHECK_DELAY. The same lifecycle callbacks keep a static list of live
 * AppCompatActivity instances in creation order, which the static helpers use to find, finish or
 * list activities. Handlers registered per activity are cleared when that activity is destroyed.
 * Call init or a parameterised get once before the no-argument get().
 */
package com.luojilab.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xutils.common.util.LogUtil;

public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Milliseconds a pause must last with no resume before the app counts as backgrounded; for
     * example, if A pauses at t=0 and B resumes at t=100, the pending check is cancelled and no
     * background event fires.
     */
    public static final long CHECK_DELAY = 500;
    private static ForegroundCallbacks instance;

    /**
     * onBecameForeground runs inside onActivityResumed, while onBecameBackground runs later from
     * the delayed runnable posted on the handler.
     */
    public interface Listener {
        public void onBecameForeground();

        public void onBecameBackground();

    }

    /**
     * foreground is the reported state; paused records whether the latest of resume or pause was a
     * pause, and the delayed check reads it.
     */
    private boolean foreground = false, paused = true;

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the instance must
     * be created on a thread that has one, and delayed checks run there.
     */
    private Handler handler = new Handler();
    /**
     * Copy-on-write, so a listener may add or remove listeners during a notification loop without
     * breaking the iteration.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The most recently posted background check, kept so the next resume or pause can cancel it.
     */
    private Runnable check;

    /**
     * @return an initialised Foreground instance
     */
    public static ForegroundCallbacks init(Application application) {
        // Only the first call registers the callbacks; later calls return the existing instance
        // even when given a different Application.
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundCallbacks get(Application application) {
        if (instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * Initialises lazily from the context's application context, and throws if that is not an
     * Application.
     */
    public static ForegroundCallbacks get(Context ctx) {
        if (instance == null) {
            Context appContext = ctx.getApplicationContext();
            if (appContext instanceof Application) {
                return init((Application) appContext);
            }
            throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
        }
        return instance;
    }

    public static ForegroundCallbacks get() {
        if (instance == null) {
            throw new IllegalStateException("Foreground is not initialised - invoke at least once with parameterised init/get");
        }
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isBackground() {
        return !foreground;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Captured before foreground is set, so listeners fire only on a background-to-foreground
        // change and not on every resume.
        boolean wasBackground = !foreground;
        foreground = true;

        // Cancelling the pending check means a switch between activities within CHECK_DELAY never
        // reports background.
        if (check != null)
            handler.removeCallbacks(check);

        if (wasBackground) {
            LogUtil.e("went foreground");
            // Each listener is wrapped on its own, so one that throws does not stop the rest from
            // being notified.
            for (Listener l : listeners) {
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                    LogUtil.e("Listener threw exception!", exc);
                }
            }
        } else {
            LogUtil.e("still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Replaces any earlier pending check, so only the timer from the latest pause is live.
        if (check != null)
            handler.removeCallbacks(check);

        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                // Both flags are re-read when the check runs, so a resume that set paused to false
                // in the meantime leaves the state as foreground.
                if (foreground && paused) {
                    foreground = false;
                    LogUtil.e("went background");
                    for (Listener l : listeners) {
                        try {
                            l.onBecameBackground();
                        } catch (Exception exc) {
                            LogUtil.e("Listener threw exception!", exc);
                        }
                    }
                } else {
                    LogUtil.e("still foreground");
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only AppCompatActivity instances are tracked; other activities never appear in any
        // list-based lookup.
        if (activity instanceof AppCompatActivity) {
            pushActivity((AppCompatActivity) activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The cast below is only reached when the activity is in the list, and the list holds only
        // AppCompatActivity instances.
        if (activityList != null && !activityList.isEmpty()) {
            if (activityList.contains(activity)) {
                popActivity((AppCompatActivity) activity);
            }
        }
        if (activity == null) {
            return;
        }
        try {
            // Handlers are looked up by hashCode, each is cleared, and then the entry is removed;
            // any exception is printed and swallowed.
            List<SYBHandler> handlers = sybHandlers.get(activity.hashCode());
            if (handlers == null) {
                return;
            }
            for (int i = 0; i < handlers.size(); i++) {
                handlers.get(i).clear();
            }
            handlers.clear();
            sybHandlers.remove(activity.hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to the list stored under activity.hashCode(), creating the list on first use; a null
     * activity or handler is ignored, and adding the same handler twice stores it twice.
     */
    public static void registerHandlersForActivity(Activity activity, SYBHandler sybHandler) {
        if (activity == null || sybHandler == null) {
            return;
        }
        if (sybHandlers.get(activity.hashCode()) != null) {
            sybHandlers.get(activity.hashCode()).add(sybHandler);
        } else {
            List<SYBHandler> handlerList = new ArrayList<SYBHandler>();
            handlerList.add(sybHandler);
            sybHandlers.put(activity.hashCode(), handlerList);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * activity表
     */
    private static final List<AppCompatActivity> activityList = Collections.synchronizedList(new LinkedList<AppCompatActivity>());
    /**
     * Keyed by Activity.hashCode(); filled by registerHandlersForActivity and emptied for each
     * activity in onActivityDestroyed.
     */
    private static final SparseArray<List<SYBHandler>> sybHandlers = new SparseArray<List<SYBHandler>>();

    /**
     * Activities are added in creation order, so the last element is the newest tracked activity
     * that has not yet been destroyed or finished through these helpers.
     */
    public void pushActivity(AppCompatActivity activity) {
        activityList.add(activity);
        LogUtil.d("activityList:size:" + activityList.size());
    }

    public void popActivity(AppCompatActivity activity) {
        activityList.remove(activity);
        LogUtil.d("activityList:size:" + activityList.size());
    }

    /**
     * 获取当前Activity（栈中最后一个压入的）
     */
    public static AppCompatActivity currentActivity() {

        if (activityList == null || activityList.isEmpty()) {
            return null;
        }
        return activityList.get(activityList.size() - 1);
    }

    public static AppCompatActivity getTopActivityNotInMultiWindowMode() {
        if (activityList == null || activityList.isEmpty()) {
            return null;
        }

        // Holds the list lock while walking from newest to oldest; below API 24 there is no
        // multi-window check, so the newest activity is returned. Returns null if every tracked
        // activity is in multi-window mode.
        synchronized (activityList) {
            for (int i = activityList.size() - 1; i >= 0; --i) {
                AppCompatActivity activity = activityList.get(i);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode()) {
                    return activity;
                }
            }

            return null;
        }
    }

    /**
     * 结束当前的Activity（堆栈中最后一个压入）
     */
    public static void finishCurrentActivity() {
        if (activityList == null || activityList.isEmpty()) {
            return;
        }
        // Delegates so that removing the activity from the list and finishing it happen together.
        AppCompatActivity activity = activityList.get(activityList.size() - 1);
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     */
    public static void finishActivity(AppCompatActivity activity) {
        if (activityList == null || activityList.isEmpty()) {
            return;
        }
        if (activity != null) {
            // Removed before finish, so when onActivityDestroyed runs later it finds the activity
            // absent and skips popActivity.
            activityList.remove(activity);
            activity.finish();
        }
    }

    /**
     * 按照指定类名去结束指定的Activity
     */
    public static void finishActivity(Class<?> cls) {
        if (activityList == null || activityList.isEmpty()) {
            return;
        }

        // Iterator.remove lets every instance of exactly this class be dropped during the walk;
        // subclasses do not match, because Class.equals is used.
        for (Iterator<AppCompatActivity> iterator = activityList.iterator(); iterator.hasNext(); ) {
            AppCompatActivity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public static AppCompatActivity findActivity(Class<?> cls) {
        if (activityList != null) {
            for (Iterator<AppCompatActivity> iterator = activityList.iterator(); iterator
                    .hasNext(); ) {
                AppCompatActivity activity = iterator.next();
                // Returns the oldest exact-class match, since the walk starts at the front of the
                // list.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    public AppCompatActivity getTopActivity() {
        synchronized (activityList) {
            // Holds the last index, which is -1 when the list is empty, so an empty list returns
            // null.
            int size = activityList.size() - 1;
            if (size >= 0) {
                return activityList.get(size);
            }

            return null;
        }
    }

    public String getTopActivityName() {
        synchronized (activityList) {
            int size = activityList.size() - 1;
            if (size >= 0) {
                AppCompatActivity top = activityList.get(size);
                return top.getClass().getName();
            }

            return null;
        }
    }

    /**
     * 结束所有的Activity
     */
    public static void finishAllActivity() {
        if (activityList == null) {
            return;
        }

        // Every tracked activity is finished first, then the whole list is cleared in one step
        // rather than waiting for each destroy callback.
        for (AppCompatActivity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * 退出整个应用
     */
    public static void appExit() {
        // 应用程序退出逻辑
        try {
            LogUtil.e("app exit");
            // Any exception thrown while finishing is swallowed.
            finishAllActivity();
        } catch (Exception e) {

        }
    }
}
