/*
 * Hides player controls after a period without input, using one delayed runnable posted on the
 * given Handler. The constructor registers this object for playback, playlist, ad, cast and
 * accessibility events, and onHide removes those same registrations. Event callbacks and setters
 * update the adActive, casting and interacting flags. Each scheduling path removes the previous
 * pending runnable before posting a new hideIfIdle run after hideDelayMillis. When that run fires,
 * hideIfIdle calls hide on the targets only if the flags allow it, while the other callbacks call
 * onHide or hide on targets right away.
 */
package app.controls;

import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

import media.SourceType;

import app.hooks.LifecycleHooks;
import app.hooks.LifecycleListener;

import app.player2.PlayerViewModel3;

import com.jwplayer.lifecycle.LifecycleWrapper;

import dispatch.AdEventBus;
import dispatch.CastDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.PlaylistDispatcher;

import events.ConfigEvent;
import events.ControlEvent;
import events.FailureEvent;
import events.FlagsEvent;
import events.ConfigEvent2;
import events.MuteEvent;
import events.SetupEvent;
import events.SourceEvent;

import eventtypes.AdEventType;
import eventtypes.CastEventType;
import eventtypes.PlaybackEvent;
import eventtypes.PlaylistEvent;

import listeners.AdBreakStartListener;
import listeners.AdEventListener;
import listeners.CueEventListener;
import listeners.DurationChangeListener;
import listeners.ErrorEventListener;
import listeners.PauseEventListener;
import listeners.PlayerEventListener;
import listeners.TimeEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AutoHideController implements AccessibilityManager.AccessibilityStateChangeListener, LifecycleListener, AdEventListener, AdBreakStartListener, PlayerEventListener, CueEventListener, TimeEventListener, PauseEventListener, ErrorEventListener, DurationChangeListener, HideScheduler {
    /**
     * Static, so every instance shares it. On API 29+ each constructor replaces it with the
     * system's recommended timeout, passing the current value as the default. A second instance
     * therefore passes in the value the first one already adjusted.
     */
    private static int accessibilityTimeoutMillis = 5000;
    /**
     * Used by every scheduling path. It is static and rewritten by onAccessibilityStateChanged, so
     * a change applies to all instances, and only to hides posted after the change.
     */
    private static int hideDelayMillis = 2000;
    @NonNull
    private AccessibilityManager accessibilityManager;
    private Handler handler;
    private PlaybackDispatcher playerEvents;
    private PlaylistDispatcher playlistEvents;
    private AdEventBus adEvents;
    private CastDispatcher castEvents;
    /**
     * The single outstanding hide runnable. Each scheduling path removes it from the handler
     * before replacing it, so at most one hide is queued through this field.
     */
    private Runnable pendingHide;
    /**
     * Gate for hideIfIdle: when false, no auto hide happens. onSource, onSetup and onControl set
     * it; onMute, both onConfig overloads, onFailure and ControlsManager.onConfigLoaded clear it.
     */
    boolean adActive;
    /**
     * While true, hideIfIdle skips PlayerViewModel3 targets but still hides the others.
     */
    public boolean interacting;
    /**
     * keepVisible, pinned and casting each stop hideIfIdle from hiding anything while any one of
     * them is true.
     */
    public boolean keepVisible;
    public boolean pinned;
    public boolean casting;
    /**
     * Public and empty at start, so every loop below does nothing until callers add targets. Each
     * loop walks the ArrayList iterator, so adding or removing targets from inside a target call
     * throws ConcurrentModificationException.
     */
    public List<AutoHideTarget> targets = new ArrayList<>();


    /**
     * Order matters. accessibilityTimeoutMillis is adjusted first, so the immediate
     * onAccessibilityStateChanged call can copy it into hideDelayMillis before any hide is
     * scheduled. Only after that is this added as an accessibility listener.
     */
    public AutoHideController(@NonNull LifecycleWrapper lifecycleWrapper, @NonNull Handler handler, @NonNull PlaybackDispatcher playerEventBus, @NonNull PlaylistDispatcher playlistEventBus, @NonNull AdEventBus adEventsBus, @NonNull CastDispatcher castEventBus, @NonNull AccessibilityManager accessibilityManager) {
        this.handler = handler;
        this.playerEvents = playerEventBus;
        this.playlistEvents = playlistEventBus;
        this.adEvents = adEventsBus;
        this.castEvents = castEventBus;
        this.accessibilityManager = accessibilityManager;
        if (Build.VERSION.SDK_INT >= 29) {
            // 5 = FLAG_CONTENT_ICONS | FLAG_CONTENT_CONTROLS
            accessibilityTimeoutMillis = accessibilityManager.getRecommendedTimeoutMillis(accessibilityTimeoutMillis, 5);
        }
        lifecycleWrapper.a(this);
        onAccessibilityStateChanged(this.accessibilityManager.isEnabled());
        this.accessibilityManager.addAccessibilityStateChangeListener(this);
        playerEventBus.addListener(PlaybackEvent.PLAY, this);
        playerEventBus.addListener(PlaybackEvent.ERROR, this);
        playerEventBus.addListener(PlaybackEvent.PAUSE, this);
        playerEventBus.addListener(PlaybackEvent.IDLE, this);
        playlistEventBus.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        adEventsBus.addListener(AdEventType.AD_BREAK_START, this);
        adEventsBus.addListener(AdEventType.AD_BREAK_END, this);
        castEventBus.addListener(CastEventType.CAST, this);
    }

    /**
     * Runs when a posted hide fires. Example: adActive true, interacting true and keepVisible,
     * pinned and casting false; PlayerViewModel3 targets are skipped and every other target gets
     * hide(). With adActive false, nothing happens.
     */
    private void hideIfIdle() {
        if (this.adActive && !this.keepVisible && !this.pinned && !this.casting) {
            Iterator<AutoHideTarget> targetIterator = this.targets.iterator();

            while (targetIterator.hasNext()) {
                AutoHideTarget target = targetIterator.next();
                if (this.interacting && target instanceof PlayerViewModel3) {
                    continue;
                }
                target.hide();
            }
        }

    }

    /**
     * Turning casting on calls onHide on every target and leaves the pending hide in place, which
     * does nothing while casting is true. Turning casting off restarts the countdown the same way
     * scheduleHide does.
     */
    @Override
    public final void onFlags(FlagsEvent event) {
        this.casting = event.getActive();
        if (this.casting) {
            Iterator<AutoHideTarget> targetIterator = this.targets.iterator();

            while(targetIterator.hasNext()) {
                (targetIterator.next()).onHide();
            }

        } else {
            Runnable pendingHide = this.pendingHide;
            if (pendingHide != null) {
                this.handler.removeCallbacks(pendingHide);
            }

            this.pendingHide = () -> {
                this.hideIfIdle();
            };
            this.handler.postDelayed(this.pendingHide, (long)hideDelayMillis);
        }
    }

    /**
     * Clearing adActive turns auto hide off. Targets get onHide only when the user is interacting
     * or casting is on.
     */
    @Override
    public final void onMute(MuteEvent event) {
        this.adActive = false;
        if (this.interacting || this.casting) {
            Iterator<AutoHideTarget> targetIterator = this.targets.iterator();

            while(targetIterator.hasNext()) {
                (targetIterator.next()).onHide();
            }

        }
    }

    /**
     * Undoes each bus and accessibility registration the constructor made. After this, the flags
     * no longer follow those events, but the setters and scheduleHide still work.
     */
    @Override
    public final void onHide() {
        this.playerEvents.removeListener(PlaybackEvent.PLAY, this);
        this.playerEvents.removeListener(PlaybackEvent.ERROR, this);
        this.playerEvents.removeListener(PlaybackEvent.PAUSE, this);
        this.playerEvents.removeListener(PlaybackEvent.IDLE, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        this.castEvents.removeListener(CastEventType.CAST, this);
        this.accessibilityManager.removeAccessibilityStateChangeListener(this);
    }

    /**
     * adActive is set for every source; only an IMA source also calls onHide on the targets.
     */
    @Override
    public final void onSource(SourceEvent event) {
        this.adActive = true;
        if (event.getSource() == SourceType.IMA) {
            Iterator<AutoHideTarget> targetIterator = this.targets.iterator();

            while(targetIterator.hasNext()) {
                targetIterator.next().onHide();
            }

        }
    }

    /**
     * Stores the flag, then delegates. true cancels the pending hide and calls onHide on every
     * target; false restarts the countdown.
     */
    public final void setKeepVisible(boolean visible) {
        this.keepVisible = visible;
        this.updateHideSchedule(this.keepVisible);
    }

    /**
     * Does not change keepVisible, and hideIfIdle reads keepVisible when it fires. Example:
     * updateHideSchedule(false) while keepVisible is true posts a run that hides nothing.
     */
    public final void updateHideSchedule(boolean visible) {
        if (visible) {
            Runnable pendingHide = this.pendingHide;
            if (pendingHide != null) {
                this.handler.removeCallbacks(pendingHide);
            }

            Iterator<AutoHideTarget> targetIterator = this.targets.iterator();

            while(targetIterator.hasNext()) {
                (targetIterator.next()).onHide();
            }

        } else {
            Runnable pendingHide = this.pendingHide;
            if (pendingHide != null) {
                this.handler.removeCallbacks(pendingHide);
            }

            this.pendingHide = () -> {
                this.hideIfIdle();
            };
            this.handler.postDelayed(this.pendingHide, (long) hideDelayMillis);
        }
    }

    /**
     * Starting interaction calls onHide on PlayerViewModel3 targets, or on every target while
     * casting. It does not cancel the pending hide, which then skips PlayerViewModel3 targets when
     * it fires. Ending interaction restarts the countdown.
     */
    public final void setInteracting(boolean interacting) {
        this.interacting = interacting;
        Iterator<AutoHideTarget> targetIterator;
        if (interacting) {
            targetIterator = this.targets.iterator();

            while(targetIterator.hasNext()) {
                AutoHideTarget target = targetIterator.next();
                if (target instanceof PlayerViewModel3 || this.casting) {
                    target.onHide();
                }
            }

        } else {
            Runnable pendingHide = this.pendingHide;
            if (pendingHide != null) {
                this.handler.removeCallbacks(pendingHide);
            }

            this.pendingHide = () -> {
                this.hideIfIdle();
            };
            this.handler.postDelayed(this.pendingHide, (long)hideDelayMillis);
        }
    }

    @Override
    public final void onSetup(SetupEvent event) {
        this.adActive = true;
        // Unlike onSource, an IMA setup calls hide rather than onHide.
        if (event.getSource() == SourceType.IMA) {
            Iterator<AutoHideTarget> targetIterator = this.targets.iterator();

            while(targetIterator.hasNext()) {
                targetIterator.next().hide();
            }

        }
    }

    /**
     * Same steps as onMute: clears adActive, then calls onHide on all targets only when
     * interacting or casting.
     */
    @Override
    public final void onConfig(ConfigEvent event) {
        this.adActive = false;
        if (this.interacting || this.casting) {
            Iterator<AutoHideTarget> targetIterator = this.targets.iterator();

            while(targetIterator.hasNext()) {
                (targetIterator.next()).onHide();
            }

        }
    }

    /**
     * Example: interacting true and casting false, so only non-PlayerViewModel3 targets get
     * onHide. With casting true, every target does.
     */
    @Override
    public final void onConfig(ConfigEvent2 event) {
        this.adActive = false;
        if (this.interacting || this.casting) {
            Iterator<AutoHideTarget> targetIterator = this.targets.iterator();

            while(targetIterator.hasNext()) {
                AutoHideTarget target = targetIterator.next();
                if (this.casting || !(target instanceof PlayerViewModel3)) {
                    target.onHide();
                }
            }

        }
    }

    /**
     * Unlike the other callbacks that clear adActive, this one calls hide rather than onHide on
     * every target when interacting or casting.
     */
    @Override
    public final void onFailure(FailureEvent event) {
        this.adActive = false;
        if (this.interacting || this.casting) {
            Iterator<AutoHideTarget> targetIterator = this.targets.iterator();

            while(targetIterator.hasNext()) {
                targetIterator.next().hide();
            }

        }
    }

    /**
     * Example: enabled sets hideDelayMillis to accessibilityTimeoutMillis, which is 5000 unless
     * API 29+ recommended another value; disabled sets it back to 2000. The change applies only to
     * hides scheduled afterwards.
     */
    @Override
    public final void onAccessibilityStateChanged(boolean isA11yEnabled) {
        if (isA11yEnabled) {
            hideDelayMillis = accessibilityTimeoutMillis;
        } else {
            hideDelayMillis = 2000;
        }

    }

    /**
     * Each call creates a new lambda, so removing the old one first is what keeps a single hide
     * pending. Without that, earlier runnables would still fire hideIfIdle at their own deadlines.
     */
    @Override
    public final void scheduleHide() {
        Runnable pendingHide = this.pendingHide;
        if (pendingHide != null) {
            this.handler.removeCallbacks(pendingHide);
        }

        this.pendingHide = () -> {
            this.hideIfIdle();
        };
        this.handler.postDelayed(this.pendingHide, (long) hideDelayMillis);
    }

    /**
     * Leaves pendingHide assigned. A later removeCallbacks on the already removed runnable does
     * nothing.
     */
    @Override
    public final void cancelHide() {
        Runnable pendingHide = this.pendingHide;
        if (pendingHide != null) {
            this.handler.removeCallbacks(pendingHide);
        }

    }

    /**
     * Only turns auto hide back on; no hide is scheduled here.
     */
    @Override
    public final void onControl(ControlEvent event) {
        this.adActive = true;
    }

    @Override
    public void onShow() {
        LifecycleHooks.unregister(this);
    }

    @Override
    public void onReset() {
        LifecycleHooks.attach(this);
    }

    @Override
    public void onDestroy() {
        LifecycleHooks.register(this);
    }

    /**
     * hide is sent by hideIfIdle, by onSetup for IMA sources and by onFailure; onHide is sent by
     * the other callbacks and setters.
     */
    public interface AutoHideTarget {
        void hide();

        void onHide();
    }
}
