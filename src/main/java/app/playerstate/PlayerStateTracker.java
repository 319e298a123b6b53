/*
 * Mirrors player, playlist and ad events into a LiveData player state and a public buffering flag
 * for observers. The constructor seeds the state with UNSET and registers this one object with all
 * four dispatchers, so which callback runs depends on how each dispatcher maps event types to
 * listener methods. Each callback writes a fixed value regardless of the event's contents, so the
 * latest event wins.
 */
package app.playerstate;

import androidx.lifecycle.MutableLiveData;

import dispatch.AdEventBus;
import dispatch.PlaybackDispatcher;
import dispatch.PlayerSetupDispatcher;
import dispatch.PlaylistDispatcher;

import events.ConfigEvent;
import events.ConfigEvent2;
import events.ControlEvent;
import events.FailureEvent;
import events.ItemIndexEvent;
import events.MuteEvent;
import events.PlaylistItemEvent;
import events.SetupEvent;
import events.SourceEvent;
import events.StateEvent;

import eventtypes.AdEventType;
import eventtypes.PlaybackEvent;
import eventtypes.PlayerEventType;
import eventtypes.PlaylistEvent;

import listeners.AdBreakStartListener;
import listeners.AdEventListener;
import listeners.CueEventListener;
import listeners.MuteListener;
import listeners.ErrorEventListener;
import listeners.FullscreenEventListener;
import listeners.PauseEventListener;
import listeners.StateListener;
import listeners.TimeEventListener;
import listeners.TitleEventListener;

import playerapi.PlayerState;

import player.SetupListener;

public final class PlayerStateTracker implements SetupListener,
    AdEventListener, AdBreakStartListener, StateListener,
    CueEventListener, TimeEventListener, PauseEventListener, ErrorEventListener,
    MuteListener, FullscreenEventListener, TitleEventListener
{

  /**
   * Changed only by the two onSetup overloads, onSource and onPlaylistItem; every other callback
   * leaves it as it is.
   */
  public boolean isBuffering;
  /**
   * Every callback uses setValue, so all of them must run on the main thread, as LiveData throws
   * otherwise; observers see each value in callback order.
   */
  public MutableLiveData<PlayerState> state;

  public PlayerStateTracker(PlayerSetupDispatcher eventDispatcher, PlaybackDispatcher playbackDispatcher,
                            PlaylistDispatcher playlistDispatcher, AdEventBus adEventBus)
  {
    // Set before any listener is registered, so an observer attached right after construction
    // reads UNSET rather than null.
    state = new MutableLiveData<>();
    state.setValue(PlayerState.UNSET);

    eventDispatcher.addListener(PlayerEventType.SETUP_ERROR, this);
    eventDispatcher.addListener(PlayerEventType.SETUP, this);
    playbackDispatcher.addListener(PlaybackEvent.ERROR, this);
    playbackDispatcher.addListener(PlaybackEvent.PLAY, this);
    playbackDispatcher.addListener(PlaybackEvent.PAUSE, this);
    playbackDispatcher.addListener(PlaybackEvent.IDLE, this);
    playbackDispatcher.addListener(PlaybackEvent.BUFFER, this);
    playlistDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    playlistDispatcher.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
    adEventBus.addListener(AdEventType.AD_BREAK_START, this);
    adEventBus.addListener(AdEventType.AD_BREAK_END, this);
  }

  @Override
  public void onFailure(FailureEvent failureEvent)
  {
    state.setValue(PlayerState.ERROR);
  }

  @Override
  public void onSource(final SourceEvent sourceEvent)
  {
    isBuffering = false;
    state.setValue(PlayerState.PLAYING);
  }

  /**
   * There are two onSetup overloads for different SetupEvent types. This one, from the player
   * package, sets IDLE and clears buffering; the events-package overload only sets isBuffering to
   * true.
   */
  @Override
  public void onSetup(final player.SetupEvent setupEvent)
  {
    state.setValue(PlayerState.IDLE);
    isBuffering = false;
  }

  @Override
  public void onControl(final ControlEvent controlEvent)
  {
    state.setValue(PlayerState.PLAYING);
  }

  @Override
  public void onMute(final MuteEvent muteEvent)
  {
    state.setValue(PlayerState.COMPLETE);
  }

  @Override
  public void onItemIndex(final ItemIndexEvent itemIndexEvent)
  {
    state.setValue(PlayerState.ERROR);
  }

  /**
   * ConfigEvent2 maps to IDLE, while the ConfigEvent overload below maps to PAUSED.
   */
  @Override
  public void onConfig(final ConfigEvent2 configEvent2)
  {
    state.setValue(PlayerState.IDLE);
  }

  @Override
  public void onState(final StateEvent stateEvent)
  {
    state.setValue(PlayerState.LOADING);
  }

  @Override
  public void onSetup(final SetupEvent setupEvent)
  {
    isBuffering = true;
  }

  @Override
  public void onPlaylistItem(final PlaylistItemEvent playlistItemEvent)
  {
    isBuffering = false;
  }

  @Override
  public void onConfig(final ConfigEvent configEvent)
  {
    state.setValue(PlayerState.PAUSED);
  }
}
