// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.configuration.ads.AdvertisingConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.Collections;
import java.util.List;

/**
 * The setup of one player: s (and n()) its UI config, j() its playlist, g() whether it starts
 * muted, i() the playback rates offered, whether media is cached on disk. A copy with another UI config is built with PlayerConfig.c_2.
 */
public class PlayerConfig {
    public final a_2 s;
    private final List<PlaylistItem> playlist;
    private final boolean mute;
    private final boolean autostart;

    public PlayerConfig() {
        this(new a_2(), Collections.emptyList(), false, false);
    }

    private PlayerConfig(a_2 uiConfig, List<PlaylistItem> playlist, boolean mute, boolean autostart) {
        this.s = uiConfig;
        this.playlist = playlist;
        this.mute = mute;
        this.autostart = autostart;
    }


    public a_2 n() {
        return s;
    }

    public List<PlaylistItem> j() {
        return playlist;
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    /** Media is streamed, not cached on disk: the setups here ask for no disk cache. */
    public boolean isDiskCachingEnabled() {
        return false;
    }

    /** Whether the idle player offers its main control (play, previous item). */
    public boolean f() {
        return s.w();
    }

    /** Whether the idle player offers its secondary controls (cast, next item). */
    public boolean e() {
        return s.w();
    }

    /**
     * When next up shows: seconds from the start when positive, seconds before the end otherwise
     * (ten before the end unless the setup says otherwise).
     */
    public int h() {
        return -10;
    }

    /** The playlist index the player starts at. */
    public int k() {
        return 0;
    }

    public boolean g() {
        return mute;
    }

    /** The playback rates offered; only normal speed unless the setup gives more. */
    public double[] i() {
        return new double[]{1.0};
    }

    /** Builds a new config: its playlist, whether it starts by itself and whether it starts muted. */
    public static class Builder {
        private List<PlaylistItem> playlist = Collections.emptyList();
        private boolean autostart;
        private boolean mute;

        public Builder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder autostart(boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        public Builder mute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public PlayerConfig build() {
            PlayerConfig config = new PlayerConfig(new a_2(), playlist, mute, autostart);
            config.advertisingConfig = advertisingConfig;
            return config;
        }

        private AdvertisingConfig advertisingConfig;

        public Builder advertisingConfig(AdvertisingConfig advertisingConfig) {
            this.advertisingConfig = advertisingConfig;
            return this;
        }
    }

    /** Builds a copy of a config: Q() sets its UI config, f() builds. */
    public static class c_2 {
        private a_2 uiConfig;
        private final List<PlaylistItem> playlist;
        private final boolean mute;
        private final boolean autostart;

        public c_2(PlayerConfig source) {
            this.uiConfig = source.s;
            this.playlist = source.playlist;
            this.mute = source.mute;
            this.autostart = source.autostart;
            this.advertisingConfig = source.advertisingConfig;
        }

        public c_2 Q(a_2 uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }

        public PlayerConfig f() {
            PlayerConfig config = new PlayerConfig(uiConfig, playlist, mute, autostart);
            config.advertisingConfig = advertisingConfig;
            return config;
        }

        private final AdvertisingConfig advertisingConfig;
    }

    private AdvertisingConfig advertisingConfig;

    /** The advertising setup, or null for a player without ads. */
    public AdvertisingConfig getAdvertisingConfig() {
        return advertisingConfig;
    }

    public a_2 getUiConfig() {
        return s;
    }

    public boolean getMute() {
        return mute;
    }

    /** Whether ads skip by themselves: the setups here leave that to each ad's skip offset. */
    public boolean getSkippable() {
        return false;
    }
}
