// Stands in for the JW Player SDK's lifecycle event dispatcher (not served by any registry): only the members the player code calls.
package com.longtailvideo.jwplayer.utils.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows a screen's lifecycle and tells the observers added for its ON_DESTROY event when the
 * screen is destroyed.
 */
public class LifecycleEventDispatcher implements DefaultLifecycleObserver {

    /** A part of the player that releases what it holds when its screen is destroyed. */
    public interface Observer extends LifecycleObserver {
        void onDestroy();
    }

    private final List<Observer> destroyObservers = new CopyOnWriteArrayList<>();

    public LifecycleEventDispatcher(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    /** Adds an observer for the lifecycle event of that name; only ON_DESTROY is told. */
    public void addObserver(Enum<?> event, Observer observer) {
        if ("ON_DESTROY".equals(event.name())) destroyObservers.add(observer);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        for (Observer o : destroyObservers) o.onDestroy();
        destroyObservers.clear();
        owner.getLifecycle().removeObserver(this);
    }
}
