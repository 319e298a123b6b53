package provider;

import app.player3.PlayerControls;

import providers.Provider;

/** A provider that plays the media itself, through its player. */
public abstract class PlaybackProvider implements Provider {
    public PlayerControls playerWrapper;
}
