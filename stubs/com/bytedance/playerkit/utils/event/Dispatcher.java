// Stand-in for the Volcengine player kit's event dispatcher, which can't be had here: hands each event to
// the listeners in the order they were added.
package com.bytedance.playerkit.utils.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Dispatcher {

    public interface EventListener {
        void onEvent(Event event);
    }

    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeEventListener(EventListener listener) {
        mListeners.remove(listener);
    }

    public void removeAllEventListener() {
        mListeners.clear();
    }

    public void dispatchEvent(Event event) {
        for (EventListener listener : mListeners) {
            listener.onEvent(event);
        }
    }
}
