/*
 * Read access to playback state and positions, plus a setter for the player configuration.
 */
package app.webbridge;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import player.PlaybackState;

public interface PlaybackModel {
 PlaybackState getState();

 void setConfig(PlayerConfig playerConfig);

 double getSeekPosition();

 double getPosition();
}
