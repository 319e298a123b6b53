/*
 * Keeps an ad overlay view, which it creates inside the given container, in step with ad,
 * fullscreen, controls and auto-hide events. It also swaps visibility between that overlay and the
 * player's own controls container. Actions from the overlay come back through an
 * AdPlaybackControls instance that runs JavaScript on the player, switches picture-in-picture,
 * changes fullscreen or opens the click-through. Callbacks share state: the fullscreen flag, and
 * the overlay's pod message, which one onAdBreak overload sets and the other uses as the countdown
 * prefix.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import adview.AdOverlayView;

import player.AdAnalyticsTracker;

import app.controls.AutoHideController;
import app.cues.StringRes;
import app.pip.PictureInPictureController;
import app.webbridge.ControlsVisibilityListener;

import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.c_2;
import com.jwplayer.ui.views.ControlsContainerView;

import dispatch.AdEventBus;
import dispatch.ControlsDispatcher;
import dispatch.EventRegistry;

import events.AdBreakEvent;
import events.AdBreakEvent2;
import events.AdEvent;
import events.AdSchedule;
import events.MediaDetailsEvent;
import events.SetupEvent;
import events.SourceEvent;
import events.ToggleEvent2;
import events.VisibilityEvent;

import eventtypes.AdEventType;
import eventtypes.ControlsEventType;
import eventtypes.FullscreenEvent;

import javascript.ClickThroughHandler;
import javascript.JavascriptBridge;

import listeners.AdBreakStartListener;
import listeners.AdBreakStartListener2;
import listeners.AdEventListener;
import listeners.AdMetaListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdPlaybackStateListener;
import listeners.AdSkipOffsetListener;
import listeners.AdTimeListener;

/**
 * Each listener callback below only updates the overlay, the controls container or the stored
 * fields; none calls back into the dispatchers.
 */
public final class AdViewController implements

        /* Ad event listeners */
        AdEventListener,
        AdBreakStartListener,
        AdMetaListener,
        AdSkipOffsetListener,
        AdPlayListener,
        AdPauseListener,
        AdTimeListener,
        AdPlaybackStateListener,
        AdBreakStartListener2,
        AutoHideController.AutoHideTarget {

    /* Native views */
    public final FrameLayout adContainer;
    /**
     * The player's own controls: onSetup and onAdSchedule hide them, onSource shows them again,
     * and onVisibility shows the overlay only while they are GONE.
     */
    public final ControlsContainerView controlsContainer;
    /* Native views */

    /* Player Api */
    public final AdEventBus adEventDispatcher;
    public final EventRegistry<FullscreenEvent> fullscreenDispatcher;
    public final ControlsDispatcher controlsDispatcher;
    /* Player Api */

    /* Custom view to show during ad playback */
    @NonNull
    public final AdOverlayView adView;
    /**
     * Its pinned flag decides in hide and onHide whether the overlay's controls stay shown; the
     * constructor adds this object to its targets.
     */
    public AutoHideController playerEventBus;

    /* Player Controller */
    @NonNull
    private final AdAnalyticsTracker analytics;
    @NonNull
    private final PictureInPictureController adPlaybackController;

    @NonNull
    private final JavascriptBridge javascriptBridge;

    @NonNull
    private final ClickThroughHandler clickThroughHandler;

    @NonNull
    private final ControlsVisibilityListener fullscreenHandler;

    /**
     * Handed to the overlay as its playback listener; the three ad actions run scripts on
     * playerInstance through the JavaScript bridge, and the rest go to the picture-in-picture,
     * fullscreen and click-through collaborators.
     */
    @NonNull
    private final AdPlaybackControls playerListener = new AdPlaybackControls() {
        @Override
        public void pauseAd() {
            javascriptBridge.evaluator.runScript("playerInstance.pauseAd(true);", true, true);
        }

        @Override
        public void skipAd() {
            javascriptBridge.evaluator.runScript("playerInstance.skipAd();", true, true);
        }

        @Override
        public void resumeAd() {
            javascriptBridge.evaluator.runScript("playerInstance.pauseAd(false);", true, true);
        }

        @Override
        public void togglePlayback() {
            // Switches picture-in-picture: exits when the controller reports it active, enters
            // otherwise.
            if (adPlaybackController.isActive()) {
                adPlaybackController.exitPip();
            } else {
                adPlaybackController.enterPip();
            }
        }

        @Override
        public void toggleFullscreen() {
            // Requests the opposite of the last state recorded by onToggle, which
            // starts false.
            fullscreenHandler.onVisibilityChanged(!fullscreen);
        }

        @Override
        public void openClickThrough() {
            clickThroughHandler.openClickThrough();
        }

        @Override
        public boolean isAdPlaying() {
            return adPlaybackController.isSupported();
        }
    };
    /* Player Controller */

    @NonNull
    private final c_2 adConfig;
    private final boolean isVmapAd;

    /**
     * Written only by onToggle, which also passes it to the overlay.
     */
    private boolean fullscreen;
    /**
     * Both start empty and are overwritten in onAdBreak(AdBreakEvent) from the event's label and
     * thumbnail.
     */
    private String adTitle;
    private String adDescription;

    /**
     * Stores the collaborators and registers this object for seven ad event types plus fullscreen
     * and controls events. It then creates and attaches the overlay and joins the auto-hide
     * targets.
     */
    public AdViewController(
            @NonNull c_2 adConfig,
            @NonNull FrameLayout adContainer,
            @NonNull ControlsContainerView controlsContainer,
            @NonNull ControlsVisibilityListener fullscreenHandler,
            @NonNull AdEventBus adEventDispatcher,
            @NonNull EventRegistry<FullscreenEvent> fullscreenBus,
            @NonNull ControlsDispatcher controlsDispatcher,
            @NonNull AdAnalyticsTracker analytics,
            @NonNull PictureInPictureController adPlaybackController,
            @NonNull JavascriptBridge javascriptBridge,
            @NonNull ClickThroughHandler clickThroughHandler,
            @NonNull AutoHideController playerEventBus) {

        this.adContainer = adContainer;
        this.controlsContainer = controlsContainer;
        this.adEventDispatcher = adEventDispatcher;
        this.fullscreenDispatcher = fullscreenBus;
        this.controlsDispatcher = controlsDispatcher;
        this.fullscreenHandler = fullscreenHandler;

        this.fullscreen = false;
        this.adConfig = adConfig;
        this.isVmapAd = adConfig instanceof VmapAdvertisingConfig;
        this.adTitle = "";
        this.adDescription = "";

        this.analytics = analytics;
        this.adPlaybackController = adPlaybackController;
        this.javascriptBridge = javascriptBridge;
        this.clickThroughHandler = clickThroughHandler;

        this.adEventDispatcher.addListener(AdEventType.AD_IMPRESSION, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_START, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_END, this);
        adEventDispatcher.addListener(AdEventType.AD_PLAY, this);
        adEventDispatcher.addListener(AdEventType.AD_PAUSE, this);
        adEventDispatcher.addListener(AdEventType.AD_TIME, this);
        adEventDispatcher.addListener(AdEventType.AD_META, this);
        fullscreenDispatcher.addListener(FullscreenEvent.FULLSCREEN, this);
        controlsDispatcher.addListener(ControlsEventType.CONTROLS, this);

        // The overlay starts hidden and fills the container; onSetup and onVisibility decide
        // when it shows.
        AdOverlayView adView = new AdOverlayView(adContainer.getContext());
        adView.setVisibility(View.GONE);

        adContainer.addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        adView.setOnPlaybackListener(playerListener);

        this.adView = adView;
        this.playerEventBus = playerEventBus;
        // Adds this object to the targets list of the same controller whose pinned flag hide and
        // onHide read.
        this.playerEventBus.targets.add(this);
    }

    @Override
    public void onToggle(@NonNull ToggleEvent2 toggleEvent2) {
        this.fullscreen = toggleEvent2.getEnabled();
        this.adView.setIsFullscreen(this.fullscreen);
    }

    @Override
    public void onMediaDetails(MediaDetailsEvent event) {
        // The event's index doubles as the skip offset, set on both the overlay and its skip
        // button; the ad message and the skip button's message and text come from the ad config.
        int offset = event.getIndex();
        adView.setAdMessage(adConfig.c());
        adView.skipOffset = offset;
        adView.skipButton.setSkipOffset(offset);
        adView.skipButton.setSkipMessage(adConfig.d());
        adView.skipButton.setSkipText(adConfig.f());
    }

    @Override
    public void onVisibility(@NonNull VisibilityEvent visibilityEvent) {
        // The overlay shows only when the event is enabled and the player's controls container is
        // GONE. For example, an enabled event while those controls are VISIBLE leaves the overlay
        // GONE but still sets its controls-shown flag.
        adView.setControlsShown(visibilityEvent.getEnabled());
        adView.setVisibility(visibilityEvent.getEnabled() && controlsContainer.getVisibility() == View.GONE ?
                View.VISIBLE : View.GONE
        );
    }

    @Override
    public void onSource(@NonNull SourceEvent AdBreakEvent) {
        // Resets the overlay and hands the screen back to the player's controls, undoing onSetup
        // and onAdSchedule.
        adView.reset();
        adView.setVisibility(View.GONE);
        controlsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdSchedule(@NonNull AdSchedule adBreakEvent) {
        // The player's controls stay hidden for the break; onSource restores them.
        controlsContainer.setVisibility(View.GONE);
        adView.setPlayButtonStatus(true);
    }

    @Override
    public void hide() {
        // Clears the overlay's paused flag; when the auto-hide controller is pinned the overlay's
        // controls are forced shown, otherwise they are left as they were.
        adView.paused = false;
        if (playerEventBus.pinned) adView.setControlsShown(true);
    }

    @Override
    public void onSetup(@NonNull SetupEvent adLoadingEvent) {
        controlsContainer.setVisibility(View.GONE);
        // The overlay shows only if the player config's UI config enables the ad overlay; the skip
        // button starts hidden and the time text shows the loading string until
        // onAdBreak(AdBreakEvent2) replaces it.
        adView.setVisibility(analytics.getPlayerConfig().getUiConfig().isAdOverlayEnabled() ? View.VISIBLE : View.GONE);
        adView.setSkipButtonVisibility(false);

        adView.timeText.setText(StringRes.jwplayer_advertising_loading_ad);
        adView.showLoading();
    }

    @Override
    public void onAdBreak(AdBreakEvent2 event) {
        double endTime = event.getEndTime();
        double startTime = event.getStartTime();
        // Seconds shown are start time minus end time, rounded: start 30.0 and end 12.4 give
        // round(17.6) = 18. The pod message is followed by the countdown format and becomes part
        // of the format string, so a % in it is read by String.format.
        int time = (int) Math.round(startTime - endTime);
        String timeText = String.format(adView.podMessage + adView.countdownFormat, time);
        adView.timeText.setText(timeText);
        adView.skipButton.updateTime(endTime, startTime);

        // The progress bar works in milliseconds.
        int progress = Math.abs((int) (endTime * 1000.0));
        // With the same numbers the bar gets max 30000 and progress 12400; each value is truncated
        // to int before abs, so fractions of a millisecond are dropped.
        adView.progressBar.setMax(Math.abs((int) (startTime * 1000.0)));
        adView.progressBar.setProgress(progress);
    }

    @Override
    public void onAdBreak(@NonNull AdBreakEvent adMetaEvent) {
        final String description = adMetaEvent.getDescription();
        // The description view is shown only for a non-null, non-empty description.
        adView.descriptionView.setVisibility((description != null && !description.isEmpty()) ?
                View.VISIBLE : View.GONE
        );
        this.adTitle = adMetaEvent.getLabel();
        this.adDescription = adMetaEvent.getThumbnail();
        String adPodRegex = adConfig.g();
        // Pod length comes from the event's width and the ad's position in the pod from its
        // height.
        int adPodLength = adMetaEvent.getWidth();
        int adSequence = adMetaEvent.getHeight();
        // A pod message is built only for pods of more than one ad. A non-empty config template
        // has its placeholders replaced: "Ad __AD_POD_CURRENT__ of __AD_POD_LENGTH__" with
        // sequence 2 and length 3 gives "Ad 2 of 3". Without a template the string resource is
        // used, and a single ad clears the message.
        if (adPodLength > 1) {
            if (adPodRegex != null && !adPodRegex.equals("")) {
                adView.podMessage = adPodRegex.replace("__AD_POD_CURRENT__", Integer.toString(adSequence))
                        .replace("__AD_POD_LENGTH__", Integer.toString(adPodLength));
                return;
            }
            adView.podMessage = adView.getContext()
                    .getString(StringRes.jwplayer_advertising_ad_x_of_y, adSequence, adPodLength);
            return;
        }
        adView.podMessage = "";
    }

    @Override
    public void onHide() {
        // Sets the overlay's paused flag and shows its controls only while the auto-hide
        // controller is pinned.
        adView.paused = true;
        adView.setControlsShown(playerEventBus.pinned);
    }


    @Override
    public void onAd(@NonNull AdEvent adPlayEvent) {
        // Clears the play button status that onAdSchedule set to true.
        adView.setPlayButtonStatus(false);
    }
}
