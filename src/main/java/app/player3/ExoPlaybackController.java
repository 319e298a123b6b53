/*
 * Builds and tears down an ExoPlayer session for one media URL and keeps a subtitle view and the
 * host view in step with it. createPlayer() picks a SmoothStreaming, DASH, HLS or progressive
 * source, merges in side-loaded captions, wraps the player in an adapter and event dispatcher, and
 * subscribes this controller to its callbacks. releasePlayer() undoes that, and createPlayer()
 * refuses to run while a player is still held. Audio capability changes rebuild the session at the
 * same URL and position. Subtitle view work runs through the handler in posting order.
 */
package app.player3;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.captions.SubtitleSourceMerger;
import app.cues.Dimens;
import app.cues.Ids;
import app.hooks.LifecycleHooks;
import app.hooks.LifecycleListener;
import app.webbridge.PlaybackStateModel;

import player.PlaybackState;
import model.PlayerConfig;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.lifecycle.LifecycleWrapper;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;

import dispatch.AdEventBus;
import dispatch.ControlsDispatcher;

import events.AdSchedule;
import events.ToggleEvent;

import listeners.AdPauseListener;
import listeners.ToggleListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import eventtypes.AdEventType;
import eventtypes.ControlsEventType;

import callbacks.AdListener;
import callbacks.QualityListener;
import callbacks.SubtitleTrack;

/**
 * A playback controller responsible for managing the media context. This includes loading, changing configuration,
 * restoring the player's current position, and setting up the internal handlers that will be used by ExoPlayer.
 *
 * This controller is responsible for stopping and restarting ExoPlayer lifecycle events.
 */
public class ExoPlaybackController implements AudioCapabilitiesReceiver.Listener, LifecycleListener, AdPauseListener, ToggleListener, AdListener, QualityListener, PlayerController
{
    /**
     * One cookie store for the whole process, installed as the JVM default handler that
     * HttpURLConnection requests consult; it accepts cookies only from the server that served the
     * request.
     */
    private static final CookieManager cookieManager = new CookieManager();
    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    private final PlaybackStateModel config;
    /**
     * The adapter for the current session; null between releasePlayer() and the next
     * createPlayer(), and createPlayer() throws if it is still set.
     */
    private PlayerControls player;
    private final Context context;
    private final JWPlayerView playerView;
    private final Handler handler;
    private PlayerConfig mediaSettings;
    private final AudioCapabilitiesReceiver audioReceiver;
    private ControlsDispatcher eventBus;
    private SubtitleView subtitleView;
    /**
     * Tracks whether audioReceiver is registered so setAudioReceiverEnabled() never registers or
     * unregisters it twice.
     */
    private boolean audioReceiverRegistered;
    private PlayerHost view;
    private final EventLogger eventLogger;
    /**
     * Set by onDestroy(); afterwards createPlayer() returns early without building a player.
     */
    private boolean destroyed;
    /**
     * External listener from addAnalyticsListener(); kept across sessions so createPlayer()
     * attaches it to each new player.
     */
    private AnalyticsListener analyticsListener;
    /**
     * With requestHeaders and captions, the inputs of the current session, kept so
     * onAudioCapabilitiesChanged() can rebuild it; releasePlayer() clears only the URL.
     */
    private String currentUrl;
    private Map<String, String> requestHeaders;
    private List<Caption> captions;
    /**
     * Pixel sizes read once in the constructor; onToggle() combines them into the subtitle offset
     * and createSubtitleView() uses the margin as bottom padding.
     */
    private int controlBarHeight;
    private int subtitleBottomMargin;
    private boolean captionsAboveControls;
    /**
     * Kept per controller. The DRM callback sets it, and this controller's releasePlayer() call
     * clears it.
     */
    private volatile boolean drmKeysLoaded = false;
    /**
     * Receives each new player when createPlayer() is called with sessionListener true; the
     * copy-on-write set ignores duplicates and allows changes while that loop iterates.
     */
    private Set<SubtitleTrack> listeners = new CopyOnWriteArraySet<>();

    /**
     * Registration of the audio receiver and the ad and lifecycle listeners happens here, so the
     * controller receives those callbacks before any player exists.
     */
    public ExoPlaybackController(Context context, LifecycleWrapper lifecycleObserver, JWPlayerView playerView,
                                 Handler handler, PlaybackStateModel config, PlayerConfig mediaSettings,
                                 AdEventBus adEventBus, ControlsDispatcher eventBus, PlayerHost view, EventLogger eventLogger)
    {
        this.context = context;
        this.playerView = playerView;
        this.handler = handler;
        this.config = config;
        this.mediaSettings = mediaSettings;
        this.eventBus = eventBus;
        this.view = view;
        this.eventLogger = eventLogger;

        // Recreate the player whenever the device's audio capabilities change
        audioReceiver = new AudioCapabilitiesReceiver(context, this);
        setAudioReceiverEnabled(true);

        // Reinstalls the shared cookie manager only if another default handler has replaced it.
        if (CookieHandler.getDefault() != cookieManager)
        {
            CookieHandler.setDefault(cookieManager);
        }

        adEventBus.addListener(AdEventType.AD_PLAY, this);
        // Lifecycle callbacks such as onReset, onDestroy, onHide and onShow arrive through this
        // registration.
        lifecycleObserver.a(this);
        controlBarHeight = context.getResources().getDimensionPixelOffset(Dimens.jw_controlbar_height);
        subtitleBottomMargin = context.getResources().getDimensionPixelOffset(Dimens.jw_subtitles_bottom_margin_default);
    }

    /*
     * Instantiate an ExoPlayer, and set the options correctly.
     */
    @Override
    public PlayerControls createPlayer(String url,
                                       boolean playWhenReady,
                                       long position,
                                       boolean sessionListener,
                                       int sourceFormatIndex,
                                       Map<String, String> requestHeaders,
                                       float playbackRate,
                                       @Nullable List<Caption> captions,
                                       boolean autoStart)
    {
        // onDestroy() has already released the player to null, so callers get null and no session
        // starts.
        if (destroyed)
        {
            return player;
        }
        // Callers must call releasePlayer() first, as onAudioCapabilitiesChanged() does.
        if (player != null)
        {
            throw new IllegalStateException("There is still an active player for this MediaPlayerController!");
        }

        currentUrl = url;
        this.requestHeaders = requestHeaders;
        this.captions = captions;
        view.onPlayerStopped(autoStart);
        if (subtitleView == null) {
            // The view is built on the handler thread, so it may still be null for a while.
            // setSubtitleCues() and onToggle() both check for that. Because
            // the handler runs posts in order, this runs before the setSubtitleCues(null) posted
            // further down.
            handler.post(this::createSubtitleView);
        }

        // A DRM callback exists only when the URL matches the playlist; otherwise
        // createDrmCallback() returns null and the provider is built around that null.
        DrmSessionManagerProvider drmSessionManagerProvider = createDrmSessionProvider(createDrmCallback(url));
        boolean enableDiskCaching = config.config.isDiskCachingEnabled();

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        // This local shadows the analyticsListener field, which is why the external listener is
        // reached below as ExoPlaybackController.this.analyticsListener.
        ExoAnalyticsListener analyticsListener = new ExoAnalyticsListener(trackSelector, eventLogger);
        Uri uri = Uri.parse(url);
        boolean isChunkLessPreparationEnabled = mediaSettings.isChunkLessPreparationEnabled();

        // Source format index: 0 = SmoothStreaming, 1 = DASH, 2 = HLS, 3 = progressive
        int type;
        // -1 means no format was forced, so it is inferred from the URI; ExoPlayer's content type
        // constants put DASH at 0 and SmoothStreaming at 1, the reverse of the local numbering, so
        // those two are swapped. For example, a URL ending in .mpd infers DASH (0) and becomes
        // type 1, and anything not recognised as DASH, SmoothStreaming or HLS falls to progressive
        // (3).
        if (sourceFormatIndex == -1)
        {
            switch (Util.inferContentType(uri))
            {
                case 0:
                    type = 1;
                    break;
                case 1:
                    type = 0;
                    break;
                case 2:
                    type = 2;
                    break;
                default:
                    type = 3;
                    break;
            }
        }
        else
        {
            // A forced index is used as is; values outside 0 to 3 reach the default branch below
            // and throw.
            type = sourceFormatIndex;
        }

        DataSource.Factory dataSourceFactory;
        if (uri.toString().startsWith("asset:///"))
        {
            dataSourceFactory = new HttpDataSources.AssetDataSourceFactory(context);
        }
        else
        {
            dataSourceFactory = HttpDataSources.createDataSourceFactory(context, requestHeaders, bandwidthMeter, enableDiskCaching);
        }

        com.google.android.exoplayer2.source.MediaSource videoSource;
        switch (type)
        {
            case 0:
                DefaultSsChunkSource.Factory ssChunkSourceFactory = new DefaultSsChunkSource.Factory(dataSourceFactory);
                // Chunks load through the metered factory, while the manifest factory is built
                // with a null bandwidth meter; DASH below does the same.
                DataSource.Factory ssManifestDataSourceFactory =
                        HttpDataSources.createDataSourceFactory(context, requestHeaders, null, enableDiskCaching);
                SsMediaSource.Factory videoMediaSourceFactory = new SsMediaSource.Factory(
                        ssChunkSourceFactory,
                        ssManifestDataSourceFactory)
                        .setDrmSessionManagerProvider(drmSessionManagerProvider);
                videoSource = videoMediaSourceFactory.createMediaSource(new MediaItem.Builder().setUri(uri).build());
                break;
            case 1:
                DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);

                DataSource.Factory manifestDataSourceFactory = HttpDataSources.createDataSourceFactory(context, requestHeaders,
                        null, enableDiskCaching);
                DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(
                        dashChunkSourceFactory,
                        manifestDataSourceFactory)
                        .setDrmSessionManagerProvider(drmSessionManagerProvider);
                videoSource = dashMediaSourceFactory.createMediaSource(new MediaItem.Builder().setUri(uri).build());
                break;
            case 2:
                // HLS uses one factory for playlists and segments; chunkless preparation, when
                // enabled in the settings, lets the player prepare from the formats the playlist
                // declares instead of loading segments first.
                HlsMediaSource.Factory hlsMediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory)
                        .setDrmSessionManagerProvider(drmSessionManagerProvider)
                        .setAllowChunklessPreparation(isChunkLessPreparationEnabled);
                videoSource = hlsMediaSourceFactory.createMediaSource(new MediaItem.Builder().setUri(uri).build());
                break;
            case 3:
                DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
                // Lets the extractor seek in streams without a seek index by assuming a constant
                // bitrate.
                extractors.setConstantBitrateSeekingEnabled(true);
                videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractors)
                        .setDrmSessionManagerProvider(drmSessionManagerProvider)
                        .createMediaSource(new MediaItem.Builder().setUri(uri).build());
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }

        // The local ExoAnalyticsListener receives this source's load events on the handler's
        // thread.
        videoSource.addEventListener(handler, analyticsListener);
        com.google.android.exoplayer2.source.MediaSource mainMediaSource = SubtitleSourceMerger.merge(
                context, videoSource, captions);

        LoadControl loadControl = mediaSettings.getLoadControl();

        // When merge() returns null, the video source plays alone without side-loaded captions.
        com.google.android.exoplayer2.source.MediaSource contentSource = (mainMediaSource == null ? videoSource : mainMediaSource);
        SimpleExoPlayer exoPlayer = new SimpleExoPlayer
                .Builder(context)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();

        exoPlayer.prepare(contentSource);

        // The dispatcher attaches itself and the local analytics listener to the player in its own
        // constructor.
        PlayerEventDispatcher playerEventDispatcher = new PlayerEventDispatcher(exoPlayer, analyticsListener);

        player = new ExoPlayerAdapter(exoPlayer, playerEventDispatcher, trackSelector);
        // The host gets the adapter before onPlayerPrepared(), so that callback can already reach
        // the player.
        view.setActivePlayer(player);
        view.onPlayerPrepared();

        // Rate and play or pause are applied before the seek below; a rebuild from
        // onAudioCapabilitiesChanged() passes a rate of 1.
        player.setPlaybackRate(playbackRate);
        if (playWhenReady) player.play(); else player.pause();

        // Through these registrations this controller receives state, error, video size and
        // first-frame callbacks, plus cues.
        player.getEventHub().addQualityListener(this);
        player.getEventHub().addAdListener(this);

        // Re-attaches the listener stored by addAnalyticsListener(), so it carries over to every
        // rebuilt player.
        if (ExoPlaybackController.this.analyticsListener != null) {
            player.getEventHub().addAnalyticsListener(ExoPlaybackController.this.analyticsListener);
        }

        // A positive position resumes there. Zero or negative skips the seek; pause() then only
        // when playback is not to start.
        if (position > 0)
        {
            player.seekTo(position);
        }
        else if (!playWhenReady)
        {
            player.pause();
        }

        view.onPlayerStarted();
        player.prepare();

        // Register to events
        eventBus.addListener(ControlsEventType.CONTROLBAR_VISIBILITY, this);
        // Clears any cues left from a previous session once the subtitle view exists.
        handler.post(() -> setSubtitleCues(null));

        // With sessionListener false, no listener is told about the new player.
        for (SubtitleTrack listener : listeners)
        {
            if (sessionListener)
            {
                listener.onPlayerCreated(player);
            }
        }

        return player;
    }

    /**
     * Create DRM callback wrapper, if configured.
     */
    @Nullable
    private MediaDrmCallback createDrmCallback(String url)
    {
        // The first item whose f() or any of whose m() sources' c() equals the URL, ignoring case,
        // wins; the wrapper gets that item's j() and reports loaded keys to onDrmKeysLoaded(). A
        // null playlist or no match gives null.
        List<PlaylistItem> playlist = config.config.getPlaylist();

        if (playlist == null)
        {
            return null;
        }

        for (PlaylistItem item : playlist)
        {
            if (item.f() != null && item.f().equalsIgnoreCase(url))
            {
                return new DrmCallbackWrapper(item.j(), this::onDrmKeysLoaded);
            }

            for (MediaSource source : item.m())
            {
                if (source.c() != null && source.c().equalsIgnoreCase(url))
                {
                    return new DrmCallbackWrapper(item.j(), this::onDrmKeysLoaded);
                }
            }
        }

        return null;
    }

    /**
     * Builds a fresh DefaultDrmSessionManager for every MediaItem it is asked about, all sharing
     * one callback; the item itself is not inspected.
     */
    final class DrmProvider implements DrmSessionManagerProvider {
        private final MediaDrmCallback callback;

        public DrmProvider(MediaDrmCallback callback) {
            this.callback = callback;
        }

        @Override
        public final DrmSessionManager get(MediaItem item) {
            return new DefaultDrmSessionManager.Builder()
                    .build(callback);
        }
    }

    /**
     * If building the provider throws, null is returned and the source factories receive a null
     * provider.
     */
    private DrmSessionManagerProvider createDrmSessionProvider(MediaDrmCallback callback)
    {
        try {
            return new DrmProvider(callback);
        } catch (Throwable throwable) {
        }

        return null;
    }

    /**
     * The scheme and key id are ignored; only the fact that keys arrived is kept, for pause() to
     * read.
     */
    private void onDrmKeysLoaded(UUID schemeType, byte[] szrmKeyId)
    {

        drmKeysLoaded = true;
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities)
    {
        if (player == null)
        {
            return;
        }

        // Read before releasePlayer(), which nulls both player and currentUrl.
        final boolean playWhenReady = player.isPlaying();
        final long playerPosition = player.getPosition();
        final String playerUrl = currentUrl;

        releasePlayer(false);
        // Rebuilds with the format inferred again (-1), rate reset to 1, autoStart false and
        // session listeners notified; playback resumes at the saved position, playing only if it
        // was playing.
        createPlayer(playerUrl, playWhenReady, playerPosition, true, -1, requestHeaders, 1, captions, false);
    }

    @Override
    public void onReset()
    {
        LifecycleHooks.register(this);
    }

    @Override
    public void onRenderedFirstFrame()
    {

    }

    /**
     * Runs only through handler posts; while the view is null because its creating post has not
     * run yet, the cues are dropped.
     */
    private void setSubtitleCues(List<Cue> Cues)
    {
        if (subtitleView != null)
        {
            subtitleView.setCues(Cues);
        }
    }

    @Override
    public void pause()
    {
        // Once DRM keys have loaded, pause requests leave the loading indicator as it is; before
        // that they show it.
        if (drmKeysLoaded)
        {
            return;
        }
        view.showLoading();
    }

    @Override
    public void start()
    {
        view.hideLoading();
    }

    @Override
    public void onAdSchedule(AdSchedule schedule)
    {
    }

    @Override
    public void onPlayerError(Exception e)
    {

    }

    @Override
    public void onDestroy()
    {
        // Set before release so a later createPlayer() returns early instead of building a player.
        destroyed = true;
        setAudioReceiverEnabled(false);
        releasePlayer(true);
    }

    @Override
    public void onHide()
    {
        setAudioReceiverEnabled(false);
    }

    @Override
    public void onShow()
    {
        // The control bar is made visible only while the state is IDLE and invisible in every
        // other state.
        int visibility = config.playerState == PlaybackState.IDLE ? View.VISIBLE : View.INVISIBLE;
        view.setControlBarVisibility(visibility);
        setAudioReceiverEnabled(true);
    }

    @Override
    public void reset()
    {
        view.onPlayerReady();
    }

    /*
    * Register or unregister the audio capabilities receiver
    */
    private void setAudioReceiverEnabled(boolean enabled)
    {
        // The constructor registers the receiver, onHide() unregisters it and onShow() registers
        // it again; repeated calls in the same direction do nothing.
        if (enabled && !audioReceiverRegistered)
        {
            audioReceiver.register();
            audioReceiverRegistered = true;
        }
        else if (!enabled && audioReceiverRegistered)
        {
            audioReceiver.unregister();
            audioReceiverRegistered = false;
        }
    }

    /*
     * Add a listener that is handed each newly created player.
     */
    @Override
    public void addSessionListener(SubtitleTrack listener)
    {
        listeners.add(listener);
    }

    /*
     * Perform cleanup + destroy of the ExoPlayer Controller
     */
    @Override
    public void releasePlayer(boolean muted)
    {
        // Clears this controller's DRM flag.
        drmKeysLoaded = false;
        // Runs even when there is no player, so a second call only repeats the listener removal
        // and the host reset.
        currentUrl = null;
        if (player != null)
        {
            player.release();
            player = null;
            view.setActivePlayer(null);
        }

        // Pairs with the CONTROLBAR_VISIBILITY registration made in createPlayer().
        eventBus.removeListener(ControlsEventType.CONTROLBAR_VISIBILITY, this);
        view.onPlayerReset(muted);
    }

    @Override
    public void removeSessionListener(SubtitleTrack listener)
    {
        listeners.remove(listener);
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener)
    {
        // Swaps the listener on a live player; with no player only the field changes and
        // createPlayer() attaches it later. Passing null detaches the previous listener and stores
        // null.
        if (player != null)
        {
            if (this.analyticsListener != null)
            {
                player.getEventHub().removeAnalyticsListener(this.analyticsListener);
            }

            if (listener != null)
            {
                player.getEventHub().addAnalyticsListener(listener);
            }
        }

        this.analyticsListener = listener;
    }

    /*
     * Show the cues only while the player is ready, otherwise clear them.
     */
    @Override
    public void onCues(@NonNull List<Cue> cues)
    {
        // Cues are shown only while the adapter reports ready, otherwise the view is cleared; both
        // paths post so the view changes on the handler's thread.
        if (player == null || !player.isReady())
        {
            handler.post(() -> setSubtitleCues(null));
            return;
        }

        handler.post(() -> setSubtitleCues(cues));
    }


    @Override
    public void onVideoSizeChanged(VideoSize size) {
        view.onVideoSizeUpdated(size);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
    {
        // Hides the control bar once playback actually begins, meaning the player is ready and set
        // to play.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            view.setControlBarVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onToggle(ToggleEvent event)
    {
        // Above the controls the view moves up by the bar height less the margin already applied
        // as padding; a 48 px bar and 16 px margin give -32 px. Otherwise the offset returns to 0.
        captionsAboveControls = event.getEnabled();

        float translationY = 0f;
        if (captionsAboveControls)
        {
            translationY = -controlBarHeight + subtitleBottomMargin;
        }

        if (subtitleView != null)
        {
            subtitleView.setTranslationY(translationY);
        }
    }

    /**
     * Callbacks to the hosting view; createPlayer() calls onPlayerStopped, setActivePlayer,
     * onPlayerPrepared and onPlayerStarted in that order, and releasePlayer() calls
     * setActivePlayer(null) before onPlayerReset.
     */
    public interface PlayerHost {
        void onPlayerPrepared();
        void setControlBarVisibility(int invisible);
        void setActivePlayer(PlayerControls player);

        void onPlayerStopped(boolean autoStart);
        void onPlayerStarted();
        void onPlayerReset(boolean muted);
        void hideLoading();
        void showLoading();
        void onPlayerReady();

        void onVideoSizeUpdated(VideoSize videoSize);
    }

    /*
     * Create the subtitle view, styled after the user's caption preferences
     */
    private void createSubtitleView()
    {
        // Full size and centred in the subtitle container; the bottom padding lifts cues by the
        // default margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        subtitleView = new SubtitleView(context);
        subtitleView.setLayoutParams(params);
        subtitleView.setPadding(0,0,0, subtitleBottomMargin);

        // Set default caption style to match user preferences

        // If the user has toggled the Accessibility preference on, they may have overridden these attributes.
        CaptioningManager captioningManager =
            (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        // A disabled accessibility caption setting is treated like no service, leaving the view's
        // default style and text size.
        if (captioningManager != null && !captioningManager.isEnabled())
        {
            captioningManager = null;
        }

        // These are expected to be non-null if the captioningManager isn't. But just in case we check.
        if (captioningManager != null)
        {
            CaptioningManager.CaptionStyle style = captioningManager.getUserStyle();
            // Colors come from the user style, while window color is 0, edge type is fixed to
            // outline and the typeface to the default.
            CaptionStyleCompat captionStyle = new CaptionStyleCompat(style.foregroundColor, style.backgroundColor,
                    0, CaptionStyleCompat.EDGE_TYPE_OUTLINE, style.edgeColor, Typeface.DEFAULT);

            subtitleView.setStyle(captionStyle);
            subtitleView.setUserDefaultTextSize();
        }

        FrameLayout layout = playerView.findViewById(Ids.container_subtitles);
        layout.addView(subtitleView);
    }
}
