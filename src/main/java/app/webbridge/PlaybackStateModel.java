/*
 * Keeps a readable snapshot of the player's state, position, playlist, tracks, captions, quality
 * levels, volume and configuration. The constructor subscribes this single object to a dozen
 * dispatchers. Each callback overwrites one or a few fields, and callers read the result through
 * the PlaybackModel getters or the public fields. resetPlaylistState rebuilds everything from the
 * current config, while onPlaylistItem resets only per-item data. setControlBarVisible swaps in a
 * rebuilt config, and later resets read from that config.
 */
package app.webbridge;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.a_2;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import media.SourceType;

import events.StateEvent;
import events.FlagEvent;
import events.TimeEvent;
import events.PlaylistItemEvent;
import events.ItemIndexEvent;
import events.ToggleEvent2;
import events.PositionEvent2;
import events.CountEvent;
import events.QualityChangeEvent;
import events.PositionChangeEvent;
import events.IndexEvent2;
import events.IndexEvent;
import events.ConfigEvent;
import events.ConfigEvent2;
import events.PeriodEvent;
import events.PlaylistEvent;
import events.AudioTracksEvent;
import events.QualityLevelsEvent;
import events.CaptionsEvent;
import events.AdBreakEvent2;
import events.VolumeEvent;
import events.ToggleEvent;
import events.FailureEvent;
import events.FullscreenEvent;
import events.ControlEvent;
import events.SeekEvent;
import events.AdSchedule;
import events.AdEvent;

import eventtypes.AdEventType;
import eventtypes.AudioTrackEvent;
import eventtypes.BufferEvent;
import eventtypes.CaptionEvent;
import eventtypes.ControlsEventType;
import eventtypes.PlaybackEvent;
import eventtypes.PlayerEventType;
import eventtypes.QualityEvent;
import eventtypes.VolumeEventType;

import listeners.PositionChangeListener;
import listeners.QualityChangeListener;
import listeners.CountListener;
import listeners.QualityLevelsListener;
import listeners.FullscreenListener;
import listeners.StateListener;
import listeners.ToggleListener;
import listeners.IndexListener;
import listeners.AudioTracksListener;
import listeners.SeekListener;
import listeners.DurationEventListener;
import listeners.SeekRangeEventListener;
import listeners.CueEventListener;
import listeners.AdBreakStartListener2;
import listeners.TimeEventListener;
import listeners.PlayEventListener;
import listeners.PauseEventListener;
import listeners.ErrorEventListener;
import listeners.MuteEventListener;
import listeners.FullscreenEventListener;
import listeners.PlaylistSizeListener;
import listeners.CastStateListener;
import listeners.TitleEventListener;
import listeners.SeekEventListener;
import listeners.AdPlayListener;
import listeners.AdPauseListener;
import listeners.AdTimeListener;

import dispatch.AdEventBus;
import dispatch.AudioTrackDispatcher;
import dispatch.BufferDispatcher;
import dispatch.CaptionsDispatcher;
import dispatch.ControlsDispatcher;
import dispatch.PlaybackDispatcher;
import dispatch.FullscreenDispatcher;
import dispatch.PlayerSetupDispatcher;
import dispatch.PlaylistDispatcher;
import dispatch.QualityDispatcher;
import dispatch.SeekDispatcher;
import dispatch.VolumeDispatcher;

import player.PlaybackState;
import ui.ControlRegion;

import java.util.List;

public final class PlaybackStateModel implements SeekListener, AdPlayListener, AdPauseListener, AdTimeListener, AudioTracksListener, IndexListener, DurationEventListener, SeekRangeEventListener, ToggleListener, AdBreakStartListener2, StateListener, FullscreenListener, CueEventListener, TimeEventListener, PauseEventListener, ErrorEventListener, MuteEventListener, TitleEventListener, PlaylistSizeListener, FullscreenEventListener, QualityLevelsListener, CountListener, QualityChangeListener, CastStateListener, SeekEventListener, PlayEventListener, PositionChangeListener, PlaybackModel {
   /**
    * Starts as IDLE. Most state callbacks assign a fixed constant instead of reading their event.
    */
   public PlaybackState playerState = PlaybackState.IDLE;
   private boolean adActive;
   public int adIndex;
   /**
    * The track, caption and quality indices start at Java's default 0 and become -1 only after
    * resetPlaybackState runs.
    */
   public int audioTrackIndex;
   public List<AudioTrack> audioTracks;
   public boolean autostart;
   public int captionIndex;
   public List<Caption> captions;
   public QualityChangeEvent currentAdBreak;
   public PlaylistItem currentItem;
   public double duration;
   public PlayerConfig config;
   public boolean controlBarEnabled;
   public boolean live;
   public double bufferPosition;
   public double playbackRate = 1.0;
   public double playbackPosition;
   public int playlistIndex;
   public List<PlaylistItem> playlist;
   public int qualityIndex;
   public List<QualityLevel> qualityLevels;
   /**
    * Begins at -1, but every reset path writes 0, so -1 appears only before the first seek, item
    * change or reset.
    */
   private double previousTime = -1.0;
   public boolean muted;
   /**
    * Returned by getSeekPosition. onPosition writes it, and item and playlist resets clear it to
    * 0.
    */
   private double lastTime;
   /**
    * Defaults to 100, and the constructor lowers it to 0 only when config.g() is true.
    */
   public int volume = 100;

   /**
    * Clears the per-item media lists together with their indices, so no index refers into a list
    * that was just dropped. Item change and full reset both call it.
    */
   private void resetPlaybackState() {
      this.qualityLevels = null;
      this.audioTracks = null;
      this.currentAdBreak = null;
      this.captions = null;
      this.qualityIndex = -1;
      this.audioTrackIndex = -1;
      this.captionIndex = -1;
   }

   public final void onFullscreen(FullscreenEvent event) {
      this.playerState = PlaybackState.COMPLETE;
      this.adActive = false;
   }

   public final void onControl(ControlEvent event) {
      this.playerState = PlaybackState.PLAYING;
      this.adActive = false;
   }

   public final void onSeek(SeekEvent event) {
      // IMA DAI ads are stitched into the stream, so playback keeps going
      if (event.getSource() == SourceType.IMA_DAI) {
         this.playerState = PlaybackState.PLAYING;
      } else {
         this.playerState = PlaybackState.COMPLETE;
      }

      // The chained assignment sets bufferPosition to 0.0 first, then copies that value into
      // previousTime.
      this.previousTime = this.bufferPosition = 0.0;
      this.adActive = false;
   }

   public final void onPosition(PositionEvent2 event) {
      // playbackPosition takes the start value, while duration and lastTime both take the end
      // value, so getSeekPosition equals duration right after this event.
      this.playbackPosition = event.getStart();
      this.duration = event.getEnd();
      this.lastTime = event.getEnd();
   }

   public final void onAdSchedule(AdSchedule event) {
      this.playerState = PlaybackState.PLAYING;
      this.adActive = true;
   }

   public final void onConfig(ConfigEvent event) {
      this.playerState = PlaybackState.PAUSED;
   }

   public final void setConfig(PlayerConfig config) {
      this.config = config;
   }

   public final void onTime(TimeEvent event) {
      this.playbackRate = event.getDuration();
   }

   public final void onQualityChange(QualityChangeEvent event) {
      this.currentAdBreak = event;
   }

   /**
    * Needs a non-null config, whose s field seeds the builder. Both branches differ only in
    * calling t or k with the player controls region. The built object goes through Q on a
    * PlayerConfig.c_2 builder, and the result of f replaces this.config before controlBarEnabled
    * is recorded.
    */
   public final void setControlBarVisible(boolean enabled) {
      a_2 uiConfig;
      if (enabled) {
         uiConfig = (new a_2.b(this.config.s)).t(ControlRegion.PLAYER_CONTROLS_CONTAINER).c();
      } else {
         uiConfig = (new a_2.b(this.config.s)).k(ControlRegion.PLAYER_CONTROLS_CONTAINER).c();
      }

      PlayerConfig config = (new PlayerConfig.c_2(this.config)).Q(uiConfig).f();
      this.config = config;
      this.controlBarEnabled = enabled;
   }

   public final void onFailure(FailureEvent event) {
      this.playerState = PlaybackState.ERROR;
   }

   /**
    * Per-item reset: takes the index and item from the event, clears tracks, captions and quality,
    * and zeroes the timing fields and adIndex. Playlist, volume, mute, rate and autostart are
    * kept.
    */
   public final void onPlaylistItem(PlaylistItemEvent event) {
      this.playlistIndex = event.getIndex();
      this.currentItem = event.getItem();
      this.resetPlaybackState();
      // Chained assignment runs right to left, so all three fields end at 0.0.
      this.duration = this.playbackPosition = this.bufferPosition = 0.0;
      this.lastTime = this.previousTime = 0.0;
      this.adIndex = 0;
   }

   public final void onCaptions(CaptionsEvent event) {
      // The list and its selected index are replaced together, as in onAudioTracks and
      // onQualityLevels, so they stay consistent.
      this.captions = event.getCaptions();
      this.captionIndex = event.getPosition();
   }

   public final void onAdBreak(AdBreakEvent2 event) {
      // previousTime and duration both take the break's start time, while bufferPosition takes its
      // end time.
      this.previousTime = event.getStartTime();
      this.bufferPosition = event.getEndTime();
      this.duration = event.getStartTime();
   }

   public final void resetPlaylistState() {
      // Full reset: takes playlist, current item, control bar and mute from config, then also
      // resets autostart and playback rate along with the per-item data.
      this.playerState = PlaybackState.IDLE;
      this.playlist = this.config.j();
      this.currentItem = null;
      this.playlistIndex = 0;
      // Takes the first entry only when the list is non-null and non-empty. An empty list leaves
      // playlistIndex at 0 with currentItem null.
      if (this.playlist != null && this.playlist.size() > this.playlistIndex) {
         this.currentItem = this.playlist.get(this.playlistIndex);
      }

      this.controlBarEnabled = this.config.n().w();
      // Assigns muted and branches on the new value. Unlike the constructor, this also forces
      // volume back to 100 when not muted.
      if (this.muted = this.config.g()) {
         this.volume = 0;
      } else {
         this.volume = 100;
      }

      this.autostart = false;
      this.playbackRate = 1.0;
      this.resetPlaybackState();
      this.duration = this.playbackPosition = this.bufferPosition = 0.0;
      this.lastTime = this.previousTime = 0.0;
      this.adIndex = 0;
   }

   public final void onAudioTracks(AudioTracksEvent event) {
      this.audioTracks = event.getTracks();
      this.audioTrackIndex = event.getIndex();
   }

   public final void onQualityLevels(QualityLevelsEvent event) {
      this.qualityLevels = event.getLevels();
      this.qualityIndex = event.getIndex();
   }

   public final void onCount(CountEvent event) {
      this.qualityIndex = event.getCount();
   }

   /**
    * The overload is chosen by event class: ToggleEvent2 sets live, while the ToggleEvent overload
    * sets autostart.
    */
   public final void onToggle(ToggleEvent2 event) {
      this.live = event.getEnabled();
   }

   /**
    * IndexEvent2 moves the audio selection, while the IndexEvent overload moves the caption
    * selection.
    */
   public final void onIndex(IndexEvent2 event) {
      this.audioTrackIndex = event.getIndex();
   }

   public final void onFlag(FlagEvent event) {
      this.muted = event.getEnabled();
   }

   public final void onItemIndex(ItemIndexEvent event) {
      this.playerState = PlaybackState.ERROR;
   }

   public final void onAd(AdEvent event) {
      this.playerState = PlaybackState.PAUSED;
   }

   /**
    * ConfigEvent2 returns the state to IDLE, whereas the ConfigEvent overload sets PAUSED.
    */
   public final void onConfig(ConfigEvent2 event) {
      this.playerState = PlaybackState.IDLE;
   }

   public final void onIndex(IndexEvent event) {
      this.captionIndex = event.getIndex();
   }

   public final void onPlaylist(PlaylistEvent event) {
      // Replaces the list but leaves playlistIndex and currentItem as they were.
      this.playlist = event.getItems();
   }

   public final void onAdIndexChanged(PeriodEvent event) {
      this.adIndex = event.getIndex();
   }

   public final PlaybackState getState() {
      return this.playerState;
   }

   public final void onState(StateEvent event) {
      this.playerState = PlaybackState.BUFFERING;
   }

   public final void onVolume(VolumeEvent event) {
      this.playbackPosition = event.getVolume();
   }

   public final void onPositionChange(PositionChangeEvent event) {
      this.volume = event.getPosition();
   }

   public final void onToggle(ToggleEvent event) {
      this.autostart = event.getEnabled();
   }

   public final double getSeekPosition() {
      return this.lastTime;
   }

   public final double getPosition() {
      return this.playbackPosition;
   }

   /**
    * Requires a non-null config, since n().w() and g() are called on it at once. It does not load
    * the playlist, so playlist and currentItem stay null until resetPlaylistState or a playlist
    * event runs.
    */
   public PlaybackStateModel(PlaybackDispatcher eventBus, AdEventBus adEventBus, AudioTrackDispatcher audioTrackBus, BufferDispatcher bufferBus, CaptionsDispatcher captionsBus, PlaylistDispatcher playlistBus, QualityDispatcher qualityBus, SeekDispatcher seekBus, VolumeDispatcher volumeBus, ControlsDispatcher controlsBus, FullscreenDispatcher fsBus, PlayerSetupDispatcher setupDispatcher, PlayerConfig config) {
      this.config = config;
      this.controlBarEnabled = config.n().w();
      if (this.muted = config.g()) {
         this.volume = 0;
      }

      // Registers this one object for every event type it mirrors. The setup dispatcher is used
      // only for SETUP_ERROR.
      eventBus.addListener(PlaybackEvent.BUFFER, this);
      captionsBus.addListener(CaptionEvent.CAPTIONS_LIST, this);
      captionsBus.addListener(CaptionEvent.CAPTIONS_CHANGED, this);
      fsBus.addListener(eventtypes.FullscreenEvent.FULLSCREEN, this);
      eventBus.addListener(PlaybackEvent.IDLE, this);
      eventBus.addListener(PlaybackEvent.PAUSE, this);
      eventBus.addListener(PlaybackEvent.PLAY, this);
      eventBus.addListener(PlaybackEvent.COMPLETE, this);
      eventBus.addListener(PlaybackEvent.ERROR, this);
      setupDispatcher.addListener(PlayerEventType.SETUP_ERROR, this);
      playlistBus.addListener(eventtypes.PlaylistEvent.PLAYLIST_ITEM, this);
      playlistBus.addListener(eventtypes.PlaylistEvent.PLAYLIST, this);
      seekBus.addListener(eventtypes.SeekEvent.TIME, this);
      seekBus.addListener(eventtypes.SeekEvent.SEEKED, this);
      qualityBus.addListener(QualityEvent.LEVELS, this);
      qualityBus.addListener(QualityEvent.VISUAL_QUALITY, this);
      audioTrackBus.addListener(AudioTrackEvent.AUDIO_TRACKS, this);
      audioTrackBus.addListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);
      volumeBus.addListener(VolumeEventType.MUTE, this);
      volumeBus.addListener(VolumeEventType.VOLUME, this);
      eventBus.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
      controlsBus.addListener(ControlsEventType.CONTROLBAR_VISIBILITY, this);
      bufferBus.addListener(BufferEvent.BUFFER_CHANGE, this);
      qualityBus.addListener(QualityEvent.LEVELS_CHANGED, this);
      adEventBus.addListener(AdEventType.AD_PLAY, this);
      adEventBus.addListener(AdEventType.AD_PAUSE, this);
      adEventBus.addListener(AdEventType.AD_COMPLETE, this);
      adEventBus.addListener(AdEventType.AD_TIME, this);
   }
}
