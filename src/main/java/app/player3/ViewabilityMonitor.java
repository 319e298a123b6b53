/*
 * Polls every 500 ms whether the player view is viewable, meaning shown inside an Activity with at
 * least 49% of its area on screen, and reports each change. A Handler on the constructing thread
 * runs the Poller, which calls checkViewability and re-posts itself. lastViewable holds the last
 * result and is re-sent on rate and ad-schedule events. Notifications go to the registered
 * ViewableListeners and to the web player as a 'viewable' trigger.
 */
package app.player3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.hooks.LifecycleHooks;
import app.hooks.LifecycleListener;
import app.webbridge.ScriptContext;

import com.jwplayer.lifecycle.LifecycleWrapper;
import com.jwplayer.pub.view.JWPlayerView;

import dispatch.AdEventBus;
import dispatch.PlayerSetupDispatcher;

import events.AdSchedule;
import events.RateEvent;

import listeners.AdPauseListener;
import listeners.VisibilityListener;

import eventtypes.AdEventType;
import eventtypes.PlayerEventType;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class keeps track of whether the player is viewable (at least 49% of its area on screen) or not.
 */
public final class ViewabilityMonitor implements LifecycleListener, AdPauseListener, VisibilityListener {
    public interface ViewableListener {
        void onViewableChanged(boolean viewable);
    }

    private final ScriptContext webPlayer;
    private final PlayerSetupDispatcher readyBus;
    private final AdEventBus adBus;
    JWPlayerView playerView;
    /**
     * Null until the first check, so that first check always notifies.
     */
    Boolean lastViewable = null;
    /**
     * Runs the polling; removeCallbacksAndMessages(null) cancels every pending Poller.
     */
    Handler handler = null;
    /**
     * Copy-on-write, so notification iterates over a snapshot and listeners may be added or
     * removed meanwhile; a listener added twice is kept once.
     */
    public final Set<ViewableListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * This method informs the listeners and the web layer about the viewable status.
     *
     * @param viewable Whether the player is viewable or not.
     */
    final void notifyViewable(boolean viewable) {
        // Listeners are told first, then the web layer.
        for (ViewableListener l : this.listeners) {
            l.onViewableChanged(viewable);
        }
        // Produces playerInstance.trigger('viewable', { "viewable": 1 }); when viewable and 0
        // otherwise.
        String viewableJson = "{ \"viewable\": " + (viewable ? 1 : 0) + " }";
        String script = "trigger('viewable', " + viewableJson + ");";
        webPlayer.scriptRunner.runScript("playerInstance." + script, true, true);
    }

    public ViewabilityMonitor(LifecycleWrapper lifecycleWrapper,
                              JWPlayerView playerView,
                              ScriptContext webPlayer,
                              PlayerSetupDispatcher readyBus,
                              AdEventBus adBus) {
        this.playerView = playerView;
        this.webPlayer = webPlayer;
        this.readyBus = readyBus;
        this.adBus = adBus;

        // The no-argument Handler binds to the current thread's Looper, so the constructor must
        // run on a thread that has one; the view is then also read on that thread.
        this.handler = new Handler();

        lifecycleWrapper.a(this);
        adBus.addListener(AdEventType.AD_PLAY, this);
        readyBus.addListener(PlayerEventType.READY, this);
        // The first check runs 500 ms after construction.
        this.handler.postDelayed(new Poller(this), 500L);
    }

    /**
     * Re-sends the last known viewable status, if there is one.
     *
     * @param rate The received {@link RateEvent}.
     */
    @Override
    public final void onRate(RateEvent rate) {
        // Nothing is sent before the first check has produced a value.
        if (lastViewable != null) {
            notifyViewable(lastViewable);
        }
    }

    /**
     * Holds the monitor strongly, so a posted Poller keeps it reachable until the handler's
     * callbacks are removed.
     */
    static final class Poller implements Runnable {
        final ViewabilityMonitor monitor;

        @Override
        public final void run() {
            checkViewability(this.monitor);
            // Re-posting after each check keeps polling every 500 ms until the callbacks are
            // removed.
            this.monitor.handler.postDelayed(this, 500L);
        }

        Poller(ViewabilityMonitor monitor) {
            this.monitor = monitor;
        }
    }


    @Override
    public void onDestroy() {
        LifecycleHooks.onDestroy(this);
    }

    @Override
    public final void onHide() {
        // Stops polling; lastViewable keeps its last value.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onShow() {
        handler.removeCallbacksAndMessages(null);
        adBus.removeListener(AdEventType.AD_PLAY, this);
        readyBus.removeListener(PlayerEventType.READY, this);
    }

    @Override
    public final void onReset() {
        // Restarts polling with a new Poller.
        handler.postDelayed(new Poller(this), 500L);
    }

    /**
     * Re-sends the last known viewable status, if there is one.
     */
    @Override
    public final void onAdSchedule(AdSchedule adSchedule) {
        if (lastViewable != null) {
            notifyViewable(lastViewable);
        }
    }

    private static void checkViewability(ViewabilityMonitor monitor) {
        // Visible rectangle coordinates, in screen terms.
        int visible_x1, visible_y1, visible_x2, visible_y2;

        boolean viewable_new = false;

        View v = monitor.playerView;
        Context c = v.getContext();

        // A hidden view, or one whose context is not an Activity, counts as not viewable.
        if (v.isShown() && c instanceof Activity) {
            Activity a = (Activity) c;

            // Part 1: Determine screen rectangle
            WindowManager wm = ((Activity) a).getWindowManager();
            if (wm != null) {
                Display d = wm.getDefaultDisplay();
                Point p = new Point();
                d.getSize(p);
                int screenWidth = p.x;
                int screenHeight = p.y;

                // Screen rectangle built from the default display's size, with its origin at 0,0.
                Rect screen = new Rect(0, 0, screenWidth, screenHeight);

                // Part 2: Determine playerView viewport coordinates.
                Rect visible = new Rect();
                // Fills visible with the part of the view that its parents do not clip.
                v.getGlobalVisibleRect(visible, new Point());

                // Part 3: Does the visible rectangle overlap with the screen?
                if (visible.intersect(screen)) {
                    visible_x1 = visible.left;
                    visible_y1 = visible.top;
                    visible_x2 = visible.right;
                    visible_y2 = visible.bottom;
                    int visible_width = visible_x2 - visible_x1;
                    int visible_height = visible_y2 - visible_y1;
                    // At least 49% of the player's area has to be on screen.
                    if (visible_width * visible_height >= v.getWidth() * v.getHeight() * 0.49F) {
                        viewable_new = true;
                    }
                }
            }
        }

        // Notifies only on the first check or when the result flips, so a steady state sends
        // nothing.
        if (monitor.lastViewable == null || viewable_new != monitor.lastViewable) {
            monitor.notifyViewable(viewable_new);
            monitor.lastViewable = viewable_new;
        }

        monitor.lastViewable = viewable_new;
    }
}
