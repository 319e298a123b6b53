/*
 * Forwards player and ad events to an Open Measurement ad session for VAST ads that carry
 * verification entries. onSetup reads the mute, skippable and OMID settings from the player config
 * after clearing earlier state. onAdBreak(AdBreakEvent) then either loads the verifications' error
 * URLs through ErrorPageLoader or builds the session with its media and ad event objects,
 * publishes the loaded event and replays queued calls. The progress, pause, resume, click, volume,
 * mute and fullscreen handlers report only while isCylaLixEnabled holds, and until the session has
 * started they queue themselves on deferredQueue. onSeek and onSourceLoad end the session, and
 * onDestroy ends it and detaches from the ad, volume, fullscreen and setup buses.
 */
package app.cylalix;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.cues.CylalixConstants;

import app.lifecycle.LifecycleCallbacks;
import app.lifecycle.LifecycleEvent;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.OmidConfig;
import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;
import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

import dispatch.AdEventBus;
import dispatch.FullscreenDispatcher;
import dispatch.PlayerSetupDispatcher;
import dispatch.VolumeDispatcher;

import eventtypes.AdEventType;
import eventtypes.FullscreenEvent;
import eventtypes.PlayerEventType;
import eventtypes.VolumeEventType;

import events.AdBreakEvent;
import events.AdBreakEvent2;
import events.AdEvent;
import events.AdSchedule;
import events.FlagEvent;
import events.PositionChangeEvent;
import events.SeekEvent;
import events.SourceLoadEvent;
import events.TextEvent;
import events.ToggleEvent2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import listeners.AdBreakStartListener2;
import listeners.AdClickListener;
import listeners.AdCompleteListener;
import listeners.AdErrorListener;
import listeners.AdMetaListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdTimeListener;
import listeners.PlayEventListener;

import media.SourceType;

import org.json.JSONObject;

import player.PlaybackState;
import player.SetupEvent;
import player.SetupListener;

import setup.ConfigListener;


import util.OmSdkHelper;

import vast.VastVerification;

/**
 * The {@link OmAdSessionController} reports player and ad events of VAST ads to an Open Measurement ad session
 * created for the ad view.
 */
public final class OmAdSessionController implements ConfigListener, AdClickListener, AdCompleteListener, AdMetaListener, AdPlayListener, AdPauseListener, SetupListener, AdTimeListener, AdBreakStartListener2, PlayEventListener, AdErrorListener, LifecycleCallbacks {

    /**
     * The session objects below are created together in onAdBreak(AdBreakEvent).
     */
    private d0.b adSession;
    /**
     * Pause, resume, complete, volume, click, quartile and player state reports all go through
     * this object; only reset sets it back to null.
     */
    private e0.b mediaEvents;
    /**
     * Read only by the START progress case, for the impression, and when the loaded event is
     * published.
     */
    private d0.a_2 adEvents;
    private View adView;
    private Context context;
    private AdEventBus adEventBus;
    /**
     * Built once in the constructor from a fixed name and "android-" plus the player version, then
     * reused by every session config.
     */
    private final d0.i_2 partner;
    /**
     * Script text read from CylalixConstants.cylalix_v1; null or empty turns Open Measurement off,
     * and onSetup retries the load.
     */
    private String cylaLixScript;
    /**
     * Highest stage already reported for the current session; progress handling sends an event
     * only for a stage with a larger ordinal.
     */
    private QuartileState quartileState = QuartileState.UNKNOWN;
    /**
     * Player volume as a fraction, e.g. a position of 40 gives 0.4; the START case rejects a value
     * outside 0 to 1.
     */
    private float volume = 1;
    /**
     * When true the reported volume is 0, whatever volume holds; set from the setup config and
     * from mute events.
     */
    private boolean muted = false;
    /**
     * Set only by onSetup for a VAST advertising config; reset nulls it, which keeps Open
     * Measurement off until the next setup.
     */
    private OmidConfig vastConfig;
    /**
     * Set by every onAdBreak(AdBreakEvent) and left untouched by reset.
     */
    private boolean hasVerifications = false;
    /**
     * Substituted for [REASON] in error URLs: 3 after the script failed to load, 1 otherwise.
     */
    private int errorReason = 1;
    /**
     * Taken from the setup config and passed as the third argument of the e0.e_2 properties built
     * in onAdBreak(AdBreakEvent).
     */
    private boolean skippable = false;
    /**
     * Set by both onAdBreak variants and cleared by onSeek, onSourceLoad and reset; onToggle,
     * onFlag and onPositionChange drop their events while it is false.
     */
    private boolean adActive = false;
    /**
     * Collects handler calls made before the loaded event; onAdBreak(AdBreakEvent) runs its tasks
     * and reset clears them.
     */
    private final DeferredQueue deferredQueue;
    /**
     * Becomes true only after the loaded event is published; while it is false, handlers queue
     * themselves instead of reporting.
     */
    private boolean sessionStarted = false;
    private VolumeDispatcher volumeEventBus;
    private FullscreenDispatcher fullscreenEventBus;
    private PlayerSetupDispatcher setupEventBus;
    private ErrorPageLoader errorPageLoader;

    /**
     * Creates an instance of an OmAdSessionController with the view containing the ad, app context and event dispatchers.
     *
     * @param adView                    the ad view
     * @param playerVersion             the version of the player.
     * @param context                   The context for the Open Measurement session controller, such as an {@link android.app.Activity}.
     * @param adEventBus                The event bus for ad events.
     * @param volumeEventBus            The event bus for volume changes.
     * @param fullscreenEventBus        The event bus for fullscreen changes.
     * @param setupEventBus             The event bus for player setup events.
     * @param errorPageLoader           The error page loader for VAST verification errors.
     * @param lifecycleEventDispatcher  The event lifecycle dispatcher.
     * @param deferredQueue             Holds the calls made before the ad session has started.
     */
    public OmAdSessionController(View adView,
                                 String playerVersion,
                                 Context context,
                                 AdEventBus adEventBus,
                                 VolumeDispatcher volumeEventBus,
                                 FullscreenDispatcher fullscreenEventBus,
                                 PlayerSetupDispatcher setupEventBus,
                                 ErrorPageLoader errorPageLoader,
                                 LifecycleEventDispatcher lifecycleEventDispatcher,
                                 MediaHost mediaHost,
                                 PositionMapper positionMapper,
                                 OmSdkHelper dispatcher,
                                 DeferredQueue deferredQueue) {
        this.adView = adView;
        this.context = context;
        this.adEventBus = adEventBus;
        this.mediaHost = mediaHost;
        this.positionMapper = positionMapper;
        this.cylaLixHelper = dispatcher;
        // Every listener added in this constructor is removed again in onDestroy, except the
        // lifecycle observer.
        this.adEventBus.addListener(AdEventType.AD_PLAY, this);
        this.adEventBus.addListener(AdEventType.AD_PAUSE, this);
        this.adEventBus.addListener(AdEventType.AD_CLICK, this);
        this.adEventBus.addListener(AdEventType.AD_IMPRESSION, this);
        this.adEventBus.addListener(AdEventType.AD_TIME, this);
        this.adEventBus.addListener(AdEventType.AD_COMPLETE, this);

        this.volumeEventBus = volumeEventBus;
        this.volumeEventBus.addListener(VolumeEventType.VOLUME, this);
        this.volumeEventBus.addListener(VolumeEventType.MUTE, this);

        this.fullscreenEventBus = fullscreenEventBus;
        this.fullscreenEventBus.addListener(FullscreenEvent.FULLSCREEN, this);

        this.setupEventBus = setupEventBus;
        this.setupEventBus.addListener(PlayerEventType.SETUP, this);

        this.errorPageLoader = errorPageLoader;
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);

        this.deferredQueue = deferredQueue;

        // Load the Open Measurement JavaScript SDK from the raw resources; on failure remember the error reason.
        try {
            cylaLixScript = OmSdkHelper.loadResource(context.getResources(), CylalixConstants.cylalix_v1);
        } catch (Exception e) {
            e.printStackTrace();
            errorReason = 3;
        }
        // Activate the Open Measurement SDK.
        b0.a_2.a(context);
        // A playerVersion of "x" gives "android-x"; string concatenation turns a null version into
        // "android-null".
        String playerPartnerVersion = "android-" + playerVersion;

        if (TextUtils.isEmpty("Examplevideo")) {
            throw new IllegalArgumentException("Name is null or empty");
        }
        if (TextUtils.isEmpty(playerPartnerVersion)) {
            throw new IllegalArgumentException("Version is null or empty");
        }
        this.partner = new d0.i_2("Examplevideo", playerPartnerVersion);
    }

    /**
     * Whether the ad has verifications, the OM SDK script is loaded and Open Measurement is enabled in the VAST config.
     */
    private boolean isCylaLixEnabled() {
        // hasVerifications comes from the latest onAdBreak(AdBreakEvent) and vastConfig from onSetup, so this
        // stays false until both have run.
        return hasVerifications && !(cylaLixScript == null || cylaLixScript.isEmpty()) && vastConfig != null && vastConfig.isEnabled();
    }

    /**
     * Method used to reset data
     */
    private void reset() {
        // A live session is ended by mediaEvents.a() then adSession.c() and all three session
        // objects are dropped, which needs mediaEvents to be non-null whenever adSession is.
        if (adSession != null) {
            mediaEvents.a();
            adSession.c();
            adSession = null;
            mediaEvents = null;
            adEvents = null;
        }
        quartileState = QuartileState.UNKNOWN;
        adActive = false;
        sessionStarted = false;
        volume = 1;
        muted = false;
        vastConfig = null;
        // Derived from the script, so a failed load keeps reason 3: no script text gives 3, loaded
        // text gives 1.
        errorReason = (cylaLixScript == null || cylaLixScript.isEmpty()) ? 3 : 1;
        skippable = false;
        // Queued calls are discarded here, so events from before the reset cannot replay into a
        // later session.
        deferredQueue.tasks.clear();
    }

    /**
     * Reports the player state (Full Screen or Normal) when the fullscreen state was changed
     */
    @Override
    public final void onToggle(ToggleEvent2 toggleEvent) {
        // The enabled and adActive checks come before queueing, so a disabled controller or an
        // inactive ad drops the event rather than storing it.
        if (!isCylaLixEnabled()) {
            return;
        }
        if (!adActive) {
            return;
        }
        // Until onAdBreak(AdBreakEvent) creates the session, the call is queued on deferredQueue. onAdBreak(AdBreakEvent)
        // then calls runAll() on it.
        if (!sessionStarted) {
            deferredQueue.tasks.add(() -> runDeferredPlayerState(toggleEvent));
            return;
        }
        e0.b mediaEvents = this.mediaEvents;
        // getEnabled true reports FULLSCREEN and false reports NORMAL, under the key "state" of
        // the "playerStateChange" event.
        e0.c_2 playerState = toggleEvent.getEnabled() ? e0.c_2.FULLSCREEN : e0.c_2.NORMAL;
        if (playerState == null) {
            throw new IllegalArgumentException("PlayerState is null");
        }
        h0.c_2.a(mediaEvents.a);
        JSONObject object = new JSONObject();
        h0.b.f(object, "state", playerState);
        f0.d_2.a().b(mediaEvents.a.e.a.get(), "playerStateChange", object);
    }

    /**
     * Notifies that the media is complete and finishes the ad session
     */
    @Override
    public final void onSeek(SeekEvent seekEvent) {
        // adActive is cleared before the enabled check, so it drops even when Open Measurement is
        // off, and later toggle, mute and volume calls are ignored.
        adActive = false;
        if (!isCylaLixEnabled()) {
            return;
        }
        if (!sessionStarted) {
            // When replayed after the session starts, the queued call sends "complete" and ends
            // that same session straight away.
            deferredQueue.tasks.add(() -> runDeferredComplete(seekEvent));
            return;
        }
        e0.b mediaEvents = this.mediaEvents;
        h0.c_2.a(mediaEvents.a);
        f0.d_2.a().b(mediaEvents.a.e.a.get(), "complete", null);
        // The session is finished after "complete". A later session needs a new onAdBreak(AdBreakEvent).
        adSession.c();
        adSession = null;
        // quartileState returns to UNKNOWN so the next session can report START again.
        quartileState = QuartileState.UNKNOWN;
        adActive = false;
        sessionStarted = false;
    }

    /**
     * Notifies CYLALIX when the end user has initiated a mute or unmute command.
     */
    @Override
    public final void onFlag(FlagEvent flagEvent) {
        if (!isCylaLixEnabled()) {
            return;
        }
        if (!adActive) {
            return;
        }
        if (!sessionStarted) {
            deferredQueue.tasks.add(() -> runDeferredMute(flagEvent));
            return;
        }
        // muted changes here only once the session has started, so a queued mute takes effect when
        // replayed; with volume 0.6, muting reports 0 and unmuting 0.6.
        muted = flagEvent.getEnabled();
        mediaEvents.b(muted ? 0 : volume);
    }

    /**
     * Notifies the MediaEvent object about the ad pause status
     */
    @Override
    public final void onAd(AdEvent adEvent) {
        if (!isCylaLixEnabled()) {
            return;
        }
        if (!sessionStarted) {
            // Unlike the toggle, mute and volume handlers, pause is not gated by adActive.
            deferredQueue.tasks.add(() -> runDeferredPause(adEvent));
            return;
        }
        e0.b mediaEvents = this.mediaEvents;
        h0.c_2.a(mediaEvents.a);
        // Sends the event name "pause" with no payload.
        f0.d_2.a().b(mediaEvents.a.e.a.get(), "pause", null);
    }

    /**
     * Notifies the MediaEvent object about the ad click event status
     */
    @Override
    public final void onText(TextEvent textEvent) {
        if (!isCylaLixEnabled()) {
            return;
        }
        if (!sessionStarted) {
            deferredQueue.tasks.add(() -> runDeferredClick(textEvent));
            return;
        }
        e0.b mediaEvents = this.mediaEvents;
        // The interaction type is fixed to CLICK; textEvent itself is never read.
        e0.a_2 interactionType = e0.a_2.CLICK;
        if (interactionType == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }
        h0.c_2.a(mediaEvents.a);
        JSONObject object = new JSONObject();
        h0.b.f(object, "interactionType", interactionType);
        f0.d_2.a().b(mediaEvents.a.e.a.get(), "adUserInteraction", object);
    }

    /**
     * Reports a resume when the ad plays after having been paused
     */
    @Override
    public final void onAdSchedule(AdSchedule adSchedule) {
        if (!isCylaLixEnabled()) {
            return;
        }
        if (!sessionStarted) {
            deferredQueue.tasks.add(() -> runDeferredResume(adSchedule));
            return;
        }
        // Only a PAUSED value from getAdSource sends "resume" and any other value sends nothing;
        // for a queued call this is checked when it replays.
        if (adSchedule.getAdSource() == PlaybackState.PAUSED) {
            e0.b mediaEvents = this.mediaEvents;
            h0.c_2.a(mediaEvents.a);
            f0.d_2.a().b(mediaEvents.a.e.a.get(), "resume", null);
        }
    }

    /**
     * Reset values and remove the listeners when ad session controller has been destroyed
     */
    @Override
    public final void onDestroy() {
        // reset runs first, while the session objects are still reachable, so any live session is
        // ended before the buses are dropped.
        reset();

        adView = null;
        context = null;
        // Removes the ten listeners added in the constructor; onDestroy must run at most once,
        // since a second call would dereference the nulled buses.
        adEventBus.removeListener(AdEventType.AD_PLAY, this);
        adEventBus.removeListener(AdEventType.AD_PAUSE, this);
        adEventBus.removeListener(AdEventType.AD_CLICK, this);
        adEventBus.removeListener(AdEventType.AD_IMPRESSION, this);
        adEventBus.removeListener(AdEventType.AD_TIME, this);
        adEventBus.removeListener(AdEventType.AD_COMPLETE, this);
        adEventBus = null;
        volumeEventBus.removeListener(VolumeEventType.VOLUME, this);
        volumeEventBus.removeListener(VolumeEventType.MUTE, this);
        volumeEventBus = null;
        fullscreenEventBus.removeListener(FullscreenEvent.FULLSCREEN, this);
        fullscreenEventBus = null;
        setupEventBus.removeListener(PlayerEventType.SETUP, this);
        setupEventBus = null;
        errorPageLoader = null;
    }

    /**
     * Notifies the MediaEvent object when the player volume is changed
     */
    @Override
    public final void onPositionChange(PositionChangeEvent positionChangeEvent) {
        if (!isCylaLixEnabled()) {
            return;
        }
        if (!adActive) {
            return;
        }
        if (!sessionStarted) {
            deferredQueue.tasks.add(() -> runDeferredVolume(positionChangeEvent));
            return;
        }
        // Position is read as a percentage: 75 gives 0.75, and a value above 100 gives more than
        // 1, which would make a later START report throw IllegalArgumentException.
        volume = positionChangeEvent.getPosition() / 100f;
        mediaEvents.b(muted ? 0 : volume);
    }

    /**
     * Notifies the MediaEvent object about the ad progress: start and quartiles
     */
    @Override
    public final void onAdBreak(AdBreakEvent2 adBreakEvent) {
        // adActive is set before the enabled check, so this call enables later toggle, mute and
        // volume reports even when it reports nothing itself.
        adActive = true;
        if (!isCylaLixEnabled()) {
            return;
        }
        // getStartTime supplies the duration and getEndTime the position; a zero duration returns
        // before the division.
        double duration = adBreakEvent.getStartTime();
        double position = adBreakEvent.getEndTime();
        if (duration == 0) {
            return;
        }
        // Example: duration 30 and position 8 give 0.267, which is FIRST. A value within 0.000001
        // below a threshold counts as reached, so 0.2499995 is FIRST, and only progress under
        // -0.000001 is UNKNOWN.
        double currentProgress = position / duration;
        QuartileState currentState;
        if (0.00 - currentProgress > 0.000001) {
            currentState = QuartileState.UNKNOWN;
        } else if (0.25 - currentProgress > 0.000001) {
            currentState = QuartileState.START;
        } else if (0.50 - currentProgress > 0.000001) {
            currentState = QuartileState.FIRST;
        } else if (0.75 - currentProgress > 0.000001) {
            currentState = QuartileState.SECOND;
        } else {
            currentState = QuartileState.THIRD;
        }
        // Stages only move forward: an equal or lower stage returns. A jump reports only the stage
        // reached, so a first call at 0.6 sends "midpoint" with no "start" and no impression.
        if (currentState == quartileState) {
            return;
        } else if (currentState.ordinal() <= quartileState.ordinal()) {
            return;
        } else if (!sessionStarted) {
            // Queued only when the stage would advance, and quartileState stays unchanged, so five
            // queued calls in the START range replay as one "start" and four early returns.
            deferredQueue.tasks.add(() -> runDeferredProgress(adBreakEvent));
            return;
        }
        switch (currentState) {
            case START: {
                // Throws IllegalStateException when session flag g is set; when f is not set,
                // session.a() is attempted and any exception from it is ignored.
                d0.a_2 startAdEvents = adEvents;
                d0.l_2 session = startAdEvents.a;
                if (session.g) {
                    throw new IllegalStateException("AdSession is finished");
                }
                h0.c_2.b(session);
                d0.l_2 sessionToStart = startAdEvents.a;
                if (!(sessionToStart.f && !sessionToStart.g)) {
                    try {
                        sessionToStart.a();
                    } catch (Exception e) {
                        // ignored: the impression below is only sent for a started session
                    }
                }
                d0.l_2 impressionSession = startAdEvents.a;
                // The impression goes out only when f is set and g is not, and flag i then makes a
                // second impression throw IllegalStateException.
                if (impressionSession.f && !impressionSession.g) {
                    if (impressionSession.i) {
                        throw new IllegalStateException("Impression event can only be sent once");
                    }
                    f0.d_2.a().c(impressionSession.e.a.get(), "publishImpressionEvent");
                    impressionSession.i = true;
                }
                e0.b startMediaEvents = mediaEvents;
                // The duration is narrowed to float and must be above 0, and the muted-aware
                // volume must lie within 0 to 1, before the "start" payload is built.
                float mediaDuration = (float) duration;
                float mediaVolume = muted ? 0 : volume;
                if (mediaDuration <= 0.0F) {
                    throw new IllegalArgumentException("Invalid Media duration");
                }
                if (mediaVolume < 0.0F || mediaVolume > 1.0F) {
                    throw new IllegalArgumentException("Invalid Media volume");
                }
                h0.c_2.a(startMediaEvents.a);
                JSONObject object = new JSONObject();
                h0.b.f(object, "duration", mediaDuration);
                h0.b.f(object, "mediaPlayerVolume", mediaVolume);
                // deviceVolume is read from f0.e_2.b().a at the moment of the start report.
                h0.b.f(object, "deviceVolume", f0.e_2.b().a);
                f0.d_2.a().b(startMediaEvents.a.e.a.get(), "start", object);
                break;
            }
            // FIRST, SECOND and THIRD send "firstQuartile", "midpoint" and "thirdQuartile" with no
            // payload.
            case FIRST: {
                e0.b firstMediaEvents = mediaEvents;
                h0.c_2.a(firstMediaEvents.a);
                f0.d_2.a().b(firstMediaEvents.a.e.a.get(), "firstQuartile", null);
                break;
            }
            case SECOND: {
                e0.b secondMediaEvents = mediaEvents;
                h0.c_2.a(secondMediaEvents.a);
                f0.d_2.a().b(secondMediaEvents.a.e.a.get(), "midpoint", null);
                break;
            }
            case THIRD: {
                e0.b thirdMediaEvents = mediaEvents;
                h0.c_2.a(thirdMediaEvents.a);
                f0.d_2.a().b(thirdMediaEvents.a.e.a.get(), "thirdQuartile", null);
                break;
            }
            default:
                break;
        }
        // Recorded only after the event is sent, so an exception above leaves the stage unchanged
        // and a later call tries it again.
        quartileState = currentState;
    }

    /**
     * After the player is set up, reloads the OM SDK script if needed, resets the state and reads the
     * Open Measurement settings from the VAST advertising config.
     */
    @Override
    public final void onSetup(SetupEvent setupEvent) {
        PlayerConfig setupConfig = setupEvent.config;

        // If the Open Measurement SDK script is missing, then attempt to load it again.
        if (cylaLixScript == null || cylaLixScript.isEmpty()) {
            try {
                cylaLixScript = OmSdkHelper.loadResource(context.getResources(), CylalixConstants.cylalix_v1);
            } catch (Exception e) {
                e.printStackTrace();
                // This value does not last: reset below derives errorReason from the script again.
                errorReason = 3;
            }
        }
        // Calling reset will end the session, but we want the onSetup to be able to reset all of the same variables
        reset();
        // Set after reset, which would otherwise put muted back to false.
        muted = setupConfig.getMute();
        skippable = setupConfig.getSkippable();

        AdvertisingConfig adsConfig = setupConfig.getAdvertisingConfig();
        // The cast depends on the source type check; a non-VAST or null config leaves vastConfig
        // null, so isCylaLixEnabled stays false.
        if (adsConfig != null && adsConfig.getSourceType() == SourceType.VAST) {
            vastConfig = ((VastAdvertisingConfig) adsConfig).getOmidConfig();
        }
    }

    /**
     * Creates Open Measurement ad session and its associated objects, or reports the verification errors
     * when Open Measurement can't be used.
     */
    @Override
    public final void onAdBreak(AdBreakEvent adEvent) {
        // adActive is set even when the break carries no verifications.
        adActive = true;
        List<VastVerification> cylalixVerifications = adEvent.getVerifications();
        // Stored before the branches, so isCylaLixEnabled reflects this break's verifications from
        // here on.
        hasVerifications = cylalixVerifications != null && !cylalixVerifications.isEmpty();
        if (!hasVerifications) {
            return;
        } else if (vastConfig == null || !vastConfig.isEnabled()) {
            for (VastVerification verification : cylalixVerifications) {
                for (String videoEventUrl : verification.getErrorUrls()) {
                    errorPageLoader.loadError(videoEventUrl, errorReason);
                }
            }
            return;
        } else if (cylaLixScript == null || cylaLixScript.isEmpty()) {
            for (VastVerification verification : cylalixVerifications) {
                for (String videoEventUrl : verification.getErrorUrls()) {
                    errorPageLoader.loadError(videoEventUrl, errorReason);
                }
            }
            return;
        }
        // If every verification is filtered out below, the session is still created, with an empty
        // resource list.
        final List<d0.k_2> verificationScriptResources = new ArrayList<>();
        final List<String> allowedVendors = vastConfig.getAllowedVendors();
        // Walks from last to first, so resources end up in reverse VAST order. A null or empty
        // allowed list accepts every vendor; otherwise the vendor must appear in it.
        for (int i = cylalixVerifications.size() - 1; i >= 0; i--) {
            VastVerification verification = cylalixVerifications.get(i);
            if (allowedVendors == null || allowedVendors.isEmpty() || allowedVendors.contains(verification.getVendor())) {
                URL javaScriptResourceUrl;
                try {
                    javaScriptResourceUrl = new URL(verification.getResourceUrl());
                } catch (MalformedURLException e) {
                    // A malformed resource URL reports reason 3 on this verification's error URLs
                    // and leaves it out of the session.
                    for (String videoEventUrl : verification.getErrorUrls()) {
                        errorPageLoader.loadError(videoEventUrl, 3);
                    }
                    continue;
                }
                String params = verification.getVerificationParameters();
                // With parameters, an empty vendor throws IllegalArgumentException and stops
                // session creation; without parameters, vendor and parameters are both passed as
                // null.
                if (params != null && !params.isEmpty()) {
                    String vendorKey = verification.getVendor();
                    if (TextUtils.isEmpty(vendorKey)) {
                        throw new IllegalArgumentException("VendorKey is null or empty");
                    }

                    if (TextUtils.isEmpty(params)) {
                        throw new IllegalArgumentException("VerificationParameters is null or empty");
                    }
                    verificationScriptResources.add(new d0.k_2(vendorKey, javaScriptResourceUrl, params));
                } else {
                    verificationScriptResources.add(new d0.k_2(null, javaScriptResourceUrl, null));
                }
            } else {
                // A vendor outside the allowed list reports reason 1 on its error URLs.
                for (String videoEventUrl : verification.getErrorUrls()) {
                    errorPageLoader.loadError(videoEventUrl, 1);
                }
            }
        }

        final d0.c_2 adSessionContext;
        d0.f_2 creativeType = d0.f_2.VIDEO;
        d0.g_2 impressionType = d0.g_2.VIEWABLE;
        d0.h_2 owner = d0.h_2.NATIVE;
        if (creativeType == null) {
            throw new IllegalArgumentException("CreativeType is null");
        }

        if (impressionType == null) {
            throw new IllegalArgumentException("ImpressionType is null");
        }

        if (owner == null) {
            throw new IllegalArgumentException("Impression owner is null");
        }

        if (owner == d0.h_2.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        }

        if (creativeType == d0.f_2.DEFINED_BY_JAVASCRIPT) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        }
        if (impressionType == d0.g_2.DEFINED_BY_JAVASCRIPT) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        }

        adSessionContext = new d0.c_2(creativeType, impressionType, owner, owner);

        final d0.e_2 contentType = d0.e_2.NATIVE;
        final d0.d_2 adSessionConfig;
        d0.i_2 partner = this.partner;
        String cylaLixScript = this.cylaLixScript;
        String customReferenceData = vastConfig.getCustomReferenceData();
        if (partner == null) {
            throw new IllegalArgumentException("Partner is null");
        }

        if (cylaLixScript == null) {
            throw new IllegalArgumentException("OM SDK JS script content is null");
        }
        // customReferenceData may be null; 256 characters are accepted and 257 throw
        // IllegalArgumentException.
        if (!(customReferenceData == null || customReferenceData.length() <= 256)) {
            throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
        }

        adSessionConfig = new d0.d_2(partner, null, cylaLixScript, verificationScriptResources, null, customReferenceData, contentType);

        // Activation comes from b0.a_2.a(context) in the constructor; without it this throws.
        if (!b0.a_2.b()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        d0.l_2 createdSession = new d0.l_2(adSessionContext, adSessionConfig);
        // adSession is assigned before the checks below, so it holds the new object even if one of
        // them throws.
        adSession = createdSession;
        if (owner != createdSession.b_4.b) {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        }
        if (createdSession.f) {
            throw new IllegalStateException("AdSession is started");
        }
        if (createdSession.g) {
            throw new IllegalStateException("AdSession is finished");
        }
        if (createdSession.e.c != null) {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        }
        // The media events object goes into the session's e.c slot, and the ad events object into
        // e.b_4 below; both slots must be empty, so a second registration throws.
        e0.b createdMediaEvents = new e0.b(createdSession);
        createdSession.e.c = createdMediaEvents;
        this.mediaEvents = createdMediaEvents;

        d0.b currentSession = adSession;
        d0.l_2 internalSession = (d0.l_2) currentSession;
        if (currentSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        if (internalSession.e.b_4 != null) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        if (internalSession.g) {
            throw new IllegalStateException("AdSession is finished");
        }
        d0.a_2 createdAdEvents = new d0.a_2(internalSession);
        internalSession.e.b_4 = createdAdEvents;
        adEvents = createdAdEvents;
        // adView is passed to adSession.b before adSession.a is called, and both run before the
        // loaded event.
        adSession.b(adView);
        adSession.a();

        e0.e_2 vastProperties;
        // A present skip offset gives properties (true, offset as float, skippable, position),
        // e.g. 5 becomes 5.0f; an absent one gives (false, null, skippable, position).
        Integer skipOffset = adEvent.getSkipOffset();

        if (skipOffset != null) {
            int skipOffsetValue = skipOffset;
            boolean autoSkippable = skippable;
            e0.d_2 position = PositionMapper.toOmPosition(adEvent.getMedia());
            float offset = skipOffsetValue;
            if (position == null) {
                throw new IllegalArgumentException("Position is null");
            }
            vastProperties = new e0.e_2(true, offset, autoSkippable, position);
        } else {
            boolean autoSkippable = skippable;
            e0.d_2 position = PositionMapper.toOmPosition(adEvent.getMedia());
            if (position == null) {
                throw new IllegalArgumentException("Position is null");
            }
            vastProperties = new e0.e_2(false, null, autoSkippable, position);
        }

        d0.a_2 loadedAdEvents = adEvents;
        h0.c_2.a(loadedAdEvents.a);
        h0.c_2.b(loadedAdEvents.a);
        d0.l_2 loadedSession = loadedAdEvents.a;
        JSONObject object = vastProperties.a();
        // Flag j allows one loaded event per session; a repeat throws IllegalStateException.
        if (loadedSession.j) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        f0.d_2.a().c(loadedSession.e.a.get(), "publishLoadedEvent", object);
        loadedSession.j = true;
        // sessionStarted must be true before runAll, or each replayed handler would queue itself
        // again instead of reporting.
        sessionStarted = true;
        deferredQueue.runAll();
    }

    /**
     * Notifies the MediaEvent object about the end of the break.
     */
    @Override
    public final void onSourceLoad(SourceLoadEvent sourceLoadEvent) {
        // As in onSeek, adActive drops first; here no "complete" is sent, and mediaEvents.a() runs
        // before adSession.c().
        adActive = false;
        if (!isCylaLixEnabled()) {
            return;
        }
        if (!sessionStarted) {
            deferredQueue.tasks.add(() -> runDeferredBreakEnd(sourceLoadEvent));
            return;
        }
        // End the ad session
        mediaEvents.a();
        adSession.c();
        adSession = null;
        quartileState = QuartileState.UNKNOWN;
        adActive = false;
        sessionStarted = false;
    }

    /**
     * Each runDeferred method calls its handler again, so the enabled, adActive, sessionStarted
     * and stage checks run when the queue runs, not when the call was queued.
     */
    private void runDeferredResume(final AdSchedule args) {
        onAdSchedule(args);
    }

    private void runDeferredBreakEnd(final SourceLoadEvent args) {
        onSourceLoad(args);
    }

    private void runDeferredProgress(final AdBreakEvent2 args) {
        onAdBreak(args);
    }

    private void runDeferredPlayerState(final ToggleEvent2 args) {
        onToggle(args);
    }

    private void runDeferredMute(final FlagEvent args) {
        onFlag(args);
    }

    private void runDeferredVolume(final PositionChangeEvent args) {
        onPositionChange(args);
    }

    private void runDeferredClick(final TextEvent args) {
        onText(args);
    }

    private void runDeferredComplete(final SeekEvent args) {
        onSeek(args);
    }

    private void runDeferredPause(final AdEvent args) {
        onAd(args);
    }

    private MediaHost mediaHost;

    private PositionMapper positionMapper;

    private OmSdkHelper cylaLixHelper;
}
