/*
 * A list that reports its own changes to registered ObservableList callbacks, either always or
 * only while an Android lifecycle owner is at least STARTED. Each mutating method changes the
 * underlying ArrayList, bumps mVersion, then (unless locked) builds a NotifyOp and hands it to
 * considerNotifyCallback for every wrapper. That method delivers only to active wrappers whose
 * last seen version is behind mVersion. A wrapper that turns active is first checked the same way
 * with a whole-list onChanged, so changes missed while it was inactive arrive once on its return.
 */
package com.luojilab.common.livedata;

import androidx.databinding.ObservableList;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LiveDataList<T> extends ArrayList<T> implements ObservableList<T> {

    /**
     * Shared starting value of the list version and each wrapper's last seen version: a wrapper
     * added to a never-modified list finds -1 >= -1 and receives nothing.
     */
    private static final int START_VERSION = -1;
    private static final int DEFAULT_CAPACITY = 2;
    /**
     * Keyed by callback, so each callback has at most one wrapper and re-adding it replaces the
     * old one.
     */
    private Map<OnListChangedCallback, ObserverWrapper> mObservers;
    /**
     * Identity token behind equals and hashCode, so lists compare by instance rather than by
     * content.
     */
    private final Object key;
    private int mVersion;
    /**
     * While true, mutations still bump mVersion but send nothing; unlock(true) sends one
     * onChanged.
     */
    private volatile boolean mIsLocking = false;

    public LiveDataList() {
        mObservers = new HashMap<>(DEFAULT_CAPACITY);
        key = new Object();
        mVersion = START_VERSION;
    }

    public synchronized void addOnListChangedCallback(LifecycleOwner owner, OnListChangedCallback callback) {
        Preconditions.checkNotNull(owner);
        Preconditions.checkNotNull(callback);
        // The owner must be exactly CREATED, so an owner already STARTED or RESUMED is rejected.
        if (owner.getLifecycle().getCurrentState() != Lifecycle.State.CREATED) {
            throw new RuntimeException("添加LiveDataList Callback 需要LifecycleOwner处于created 状态\n" +
                    "Activity 需要在onCreate 中添加监听关系，Fragment需要在onViewCreated中添加监听关系");

        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, callback);
        ObserverWrapper existing = mObservers.get(callback);
        // A callback may stay bound to only one owner; re-adding it with the same owner replaces
        // its old wrapper.
        if (existing != null && !existing.isAttachedTo(owner)) {
            throw new IllegalArgumentException("Cannot add the same observer"
                    + " with different lifecycles");
        }
        if (existing != null) {
            existing.detachObserver();
            existing.activeStateChanged(false);
        }
        mObservers.put(callback, wrapper);
        // The wrapper starts inactive and becomes active through its lifecycle events once the
        // owner reaches STARTED.
        owner.getLifecycle().addObserver(wrapper);
    }

    @Override
    public synchronized void addOnListChangedCallback(OnListChangedCallback callback) {
        Preconditions.checkNotNull(callback);
        AlwaysActiveObserver observerWrapper = new AlwaysActiveObserver(callback);
        ObserverWrapper existing = mObservers.put(callback, observerWrapper);
        if (existing != null) {
            existing.detachObserver();
            existing.activeStateChanged(false);
        }
        // Activation may deliver onChanged at once: after two adds mVersion is 1, the new
        // wrapper's -1 is behind, so it gets onChanged and records 1.
        observerWrapper.activeStateChanged(true);

    }

    @Override
    public synchronized void removeOnListChangedCallback(OnListChangedCallback callback) {
        Preconditions.checkNotNull(callback);
        ObserverWrapper removed = mObservers.remove(callback);
        // Removing an unregistered callback does nothing.
        if (removed == null) {
            return;
        }
        removed.detachObserver();
        removed.activeStateChanged(false);
    }

    public synchronized boolean hasListChangedCallback(OnListChangedCallback callback) {
        Preconditions.checkNotNull(callback);
        return mObservers.get(callback) != null;
    }

    public synchronized void lock() {
        mIsLocking = true;
    }

    public synchronized void unlock(boolean notifyChange) {
        mIsLocking = false;
        if (notifyChange) {
            notifyChange();
        }
    }

    @Override
    public synchronized boolean add(T t) {
        // Appended items land at the old size, e.g. size 3 gives onItemRangeInserted(list, 3, 1).
        int originalSize = size();
        super.add(t);
        mVersion++;
        if (!mIsLocking) {
            notifyAdd(originalSize, 1);
        }
        return true;
    }

    @Override
    public synchronized void add(int index, T t) {
        super.add(index, t);
        mVersion++;
        if (!mIsLocking) {
            notifyAdd(index, 1);
        }
    }

    @Override
    public synchronized boolean addAll(Collection<? extends T> collection) {
        int originalSize = size();
        boolean success = super.addAll(collection);
        mVersion++;
        // An empty collection yields false and sends no insert event.
        if (success) {
            if (!mIsLocking) {
                notifyAdd(originalSize, collection.size());
            }
        }
        return success;
    }

    @Override
    public synchronized boolean addAll(int index, Collection<? extends T> collection) {
        boolean success = super.addAll(index, collection);
        mVersion++;
        if (success) {
            if (!mIsLocking) {
                notifyAdd(index, collection.size());
            }
        }
        return success;
    }

    /**
     * Sends one whole-list onChanged instead of separate remove and insert ranges.
     */
    public synchronized void replaceAll(Collection<? extends T> newCollection) {
        super.clear();
        super.addAll(newCollection);
        mVersion++;
        if (!mIsLocking) {
            notifyChange();
        }
    }

    @Override
    public synchronized void clear() {
        int originalSize = size();
        super.clear();
        mVersion++;
        // Clearing an empty list sends nothing.
        if (originalSize != 0) {
            if (!mIsLocking) {
                notifyRemove(0, originalSize);
            }
        }
    }

    @Override
    public synchronized T remove(int index) {
        T removed = super.remove(index);
        mVersion++;
        if (!mIsLocking) {
            notifyRemove(index, 1);
        }
        return removed;
    }

    @Override
    public synchronized boolean remove(Object o) {
        // Delegates to remove(int), which handles the version bump and the event.
        int idx = indexOf(o);
        if (idx >= 0) {
            remove(idx);
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean removeAll(Collection<?> c) {
        boolean modified = false;
        // Each match is removed one at a time, so [a, b, a] minus [a] sends remove (0, 1) then (1,
        // 1).
        for (Object o : c) {
            int idx;
            while ((idx = indexOf(o)) >= 0) {
                remove(idx);
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public synchronized void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        mVersion++;
        if (!mIsLocking) {
            // Count is the range width, e.g. removeRange(2, 5) reports start 2, count 3.
            notifyRemove(fromIndex, toIndex - fromIndex);
        }
    }

    @Override
    public synchronized T set(int index, T t) {
        T old = super.set(index, t);
        mVersion++;
        if (!mIsLocking) {
            notifyRangeChange(index, 1);
        }
        return old;
    }


    /**
     * mVersion 自增，但是并不会去通知 Observer
     */
    public synchronized void markDirty(){
        // A later notify call then reaches observers that have already seen the current version.
        mVersion++;
    }

    // 消息通知相关
    public synchronized void notifyChange() {
        NotifyOp notifyAllChange = new NotifyAllChange();
        // Iterates over a copy so callbacks that add or remove callbacks during delivery cannot
        // disturb the loop.
        for (ObserverWrapper observer : new ArrayList<>(mObservers.values())) {
            considerNotifyCallback(observer, notifyAllChange);
        }
    }

    public synchronized void notifyRangeChange(int start, int count) {
        NotifyOp notifyAllChange = new NotifyRangeChange(start, count);
        for (ObserverWrapper observer : new ArrayList<>(mObservers.values())) {
            considerNotifyCallback(observer, notifyAllChange);
        }
    }

    public synchronized void notifyAdd(int start, int count) {
        NotifyOp notifyAdd = new NotifyAdd(start, count);
        for (ObserverWrapper observer : new ArrayList<>(mObservers.values())) {
            considerNotifyCallback(observer, notifyAdd);
        }
    }

    public synchronized  void notifyRemove(int start, int count) {
        NotifyOp notifyRemove = new NotifyRemove(start, count);
        for (ObserverWrapper observer : new ArrayList<>(mObservers.values())) {
            considerNotifyCallback(observer, notifyRemove);
        }
    }

    /**
     * Gate for every delivery: skip inactive wrappers, deactivate one whose owner has dropped
     * below STARTED, and skip one already at mVersion.
     */
    private void considerNotifyCallback(ObserverWrapper observer, NotifyOp notifyOp) {
        if (!observer.mActive) {
            return;
        }
        if (!observer.shouldBeActive()) {
            observer.activeStateChanged(false);
            return;
        }

        // Makes repeated notifications without a mutation a no-op, e.g. a second notifyChange
        // right after the first delivers nothing.
        if (observer.mLastVersion >= mVersion) {
            return;
        }
        observer.mLastVersion = mVersion;
        notifyOp.notifyChange(this, observer.mCallback);
    }


    /**
     * Per-callback state: the callback, the last version delivered to it and whether it may
     * currently receive events.
     */
    private abstract class ObserverWrapper {
        final OnListChangedCallback mCallback;
        int mLastVersion = START_VERSION;
        boolean mActive;

        ObserverWrapper(OnListChangedCallback callback) {
            mCallback = callback;
        }

        abstract boolean shouldBeActive();

        boolean isAttachedTo(LifecycleOwner owner) {
            return false;
        }

        void detachObserver() {
        }

        /**
         * Only a real change of state acts; turning active triggers a catch-up onChanged through
         * the version check.
         */
        void activeStateChanged(boolean newActive) {
            if (newActive == mActive) {
                return;
            }
            mActive = newActive;
            if(mActive){
                NotifyOp notifyAllChange = new NotifyAllChange();
                considerNotifyCallback(this, notifyAllChange);
            }
        }
    }


    /**
     * Wrapper for callbacks added without an owner; it stays active until removed.
     */
    private class AlwaysActiveObserver extends ObserverWrapper {


        AlwaysActiveObserver(OnListChangedCallback callback) {
            super(callback);
        }

        @Override
        boolean shouldBeActive() {
            return true;
        }
    }

    /**
     * Wrapper registered with the owner's Lifecycle; each annotated event funnels into
     * onStateChanged.
     */
    private class LifecycleBoundObserver extends ObserverWrapper implements LifecycleObserver {

        final LifecycleOwner mOwner;

        LifecycleBoundObserver(LifecycleOwner owner, OnListChangedCallback callback) {
            super(callback);
            mOwner = owner;
        }

        @Override
        boolean shouldBeActive() {
            // True for STARTED and RESUMED only.
            return mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate() {
            onStateChanged(mOwner, Lifecycle.Event.ON_CREATE);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            onStateChanged(mOwner, Lifecycle.Event.ON_START);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            onStateChanged(mOwner, Lifecycle.Event.ON_RESUME);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            onStateChanged(mOwner, Lifecycle.Event.ON_PAUSE);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            onStateChanged(mOwner, Lifecycle.Event.ON_STOP);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            onStateChanged(mOwner, Lifecycle.Event.ON_DESTROY);

        }

        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            // On DESTROYED the callback is removed entirely, which also unregisters this wrapper
            // from the lifecycle.
            if (mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeOnListChangedCallback(mCallback);
                return;
            }
            // Any other event re-evaluates activity, e.g. ON_STOP deactivates and ON_START
            // reactivates with a catch-up onChanged.
            activeStateChanged(shouldBeActive());
        }

        @Override
        boolean isAttachedTo(LifecycleOwner owner) {
            return mOwner == owner;
        }

        @Override
        void detachObserver() {
            mOwner.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two lists with equal contents are still unequal unless they are the same instance.
        if (o instanceof LiveDataList) {
            return ((LiveDataList) o).key.equals(key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

}
