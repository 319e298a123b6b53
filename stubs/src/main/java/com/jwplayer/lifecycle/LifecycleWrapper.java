// Stands in for the JW Player SDK's lifecycle wrapper (not served by any registry): only the members the player code calls.
package com.jwplayer.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the lifecycle of the screen a player lives in and tells the player's parts added with
 * a(): start resets them, resume shows them, pause hides them and destroy ends them.
 */
public class LifecycleWrapper implements DefaultLifecycleObserver {

    /** A part of the player that follows its screen. */
    public interface Listener {
        void onDestroy();

        void onHide();

        void onReset();

        void onShow();
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public LifecycleWrapper(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    public void a(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        for (Listener l : listeners) l.onReset();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        for (Listener l : listeners) l.onShow();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        for (Listener l : listeners) l.onHide();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        for (Listener l : listeners) l.onDestroy();
        listeners.clear();
        owner.getLifecycle().removeObserver(this);
    }
}
