package model;

import app.player3.PlayerControls;

import player.AdAnalyticsTracker;

/**
 * The native player's side of the playback: its controls (null before a player exists), the
 * player the events are sent for, whether the stream is live and whether it has a DVR window, and
 * where a live stream started (ms).
 */
public final class PlayerModel {
    public PlayerControls controls;
    public AdAnalyticsTracker itemId;
    public boolean live;
    public boolean dvr;
    public long startOffset;
    private boolean controlsLocked;

    public boolean isControlsLocked() {
        return controlsLocked;
    }

    public void setControlsLocked(boolean controlsLocked) {
        this.controlsLocked = controlsLocked;
    }
}
