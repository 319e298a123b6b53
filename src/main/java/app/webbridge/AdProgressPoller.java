/*
 * Sends playback time to a set of seek dispatchers on a repeating handler loop, but only while
 * adActive is false. pollAdTime reads adState's controls and converts the position and duration.
 * It sends a TIME event to every dispatcher and then reposts itself after 50 ms. VAST setup events
 * and failures cancel the queued tick. VAST source events and the other setup event only clear the
 * flag, so the loop restarts the next time pollAdTime runs.
 */
package app.webbridge;

import android.os.Handler;

import androidx.annotation.NonNull;

import media.SourceType;

import events.FailureEvent;
import events.PositionEvent2;
import events.SetupEvent;
import events.SourceEvent;

import eventtypes.AdEventType;
import eventtypes.PlaybackEvent;
import eventtypes.PlayerEventType;
import eventtypes.SeekEvent;

import listeners.AdBreakStartListener;
import listeners.AdEventListener;
import listeners.CueEventListener;

import dispatch.AdEventBus;
import dispatch.PlaybackDispatcher;
import dispatch.PlayerSetupDispatcher;
import dispatch.SeekDispatcher;

import model.PlayerModel;

import player.SetupListener;

public final class AdProgressPoller implements SetupListener, AdBreakStartListener, AdEventListener, CueEventListener {
   private final long pollIntervalMs = 50L;
   @NonNull
   public final Handler handler;
   @NonNull
   private final SeekDispatcher[] listeners;
   private boolean adActive;
   private final AdEventBus adEvents;
   private final PlayerSetupDispatcher setupEvents;
   private final PlaybackDispatcher eventBus;
   /**
    * Built once from a method reference, so removeCallbacks and postDelayed always refer to the
    * same Runnable instance.
    */
   public final Runnable timeTicker = this::pollAdTime;
   /**
    * Must be assigned before the ticker first runs, because pollAdTime dereferences it without a
    * null check.
    */
   public PlayerModel adState;

   public void pollAdTime() {
      PositionEvent2 position;
      if (!this.adActive) {
         // Cancels any tick already queued, so a direct call cannot start a second posting chain
         // next to the running one.
         this.handler.removeCallbacks(this.timeTicker);

         PlayerModel state = this.adState;
         app.player3.PlayerControls controls = state.controls;
         if (controls == null) {
            position = null;
         } else {
            double currentTime = 0.0;
            // DVR and live streams start from startOffset instead of the controller position.
            if (!state.dvr && !state.live) {
               currentTime = controls.getPosition();
            } else {
               currentTime = (double)state.startOffset;
            }

            double duration;
            if (state.live && !state.dvr) {
               // Live without DVR has no duration, and -1000 becomes -1.0 after the division
               // below.
               duration = -1000.0;
            } else if (state.dvr) {
               // DVR streams report the duration negated
               duration = controls.getDuration() * -1L;
               // Example: startOffset 30000 and getDuration 120000 give duration -120000 and
               // currentTime -90000, sent as -90.0 and -120.0.
               if (state.startOffset > 0) {
                  currentTime += duration;
               }
            } else {
               duration = controls.getDuration();
            }

            // Both values are divided by 1000, so a position of 45500 is sent as 45.5.
            position = new PositionEvent2(state.itemId, currentTime / 1000.0, duration / 1000.0);
         }

         if (position != null) {
            SeekDispatcher[] dispatchers = this.listeners;
            int count = dispatchers.length;

            for(int index = 0; index < count; ++index) {
               SeekDispatcher listener = dispatchers[index];
               listener.dispatch(SeekEvent.TIME, position);
            }
         }

         // Reposts even when controls are null, so polling continues until controls appear.
         this.handler.postDelayed(this.timeTicker, this.pollIntervalMs);
      }
   }

   public void onSource(SourceEvent event) {
      if (event.getSource() == SourceType.VAST) {
         this.adActive = false;
      }

   }

   public void onSetup(SetupEvent event) {
      if (event.getSource() == SourceType.VAST) {
         // Stops the loop and raises the flag, so a later pollAdTime call returns without
         // reposting.
         this.handler.removeCallbacks(this.timeTicker);
         this.adActive = true;
      }

   }

   public void onSetup(player.SetupEvent event) {
      this.adActive = false;
   }

   public void onFailure(FailureEvent event) {
      // Only cancels the queued tick and leaves adActive unchanged.
      this.handler.removeCallbacks(this.timeTicker);
   }

   public AdProgressPoller(@NonNull Handler handler, @NonNull SeekDispatcher[] listeners, @NonNull AdEventBus adEventBus, @NonNull PlaybackDispatcher playbackDispatcher, @NonNull PlayerSetupDispatcher setupDispatcher) {
      this.adActive = false;
      this.listeners = listeners;
      this.handler = handler;
      this.adEvents = adEventBus;
      this.eventBus = playbackDispatcher;
      this.setupEvents = setupDispatcher;
      adEventBus.addListener(AdEventType.AD_BREAK_START, this);
      adEventBus.addListener(AdEventType.AD_BREAK_END, this);
      playbackDispatcher.addListener(PlaybackEvent.ERROR, this);
      setupDispatcher.addListener(PlayerEventType.SETUP, this);
   }
}
