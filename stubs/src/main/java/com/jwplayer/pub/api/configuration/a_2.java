// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.configuration;

import java.util.EnumSet;
import java.util.Set;

import ui.ControlRegion;

/** Which parts of the player's UI are shown; all of them unless hidden through the builder. */
public class a_2 {
    private final Set<ControlRegion> shown;

    public a_2() {
        this(EnumSet.allOf(ControlRegion.class));
    }

    private a_2(Set<ControlRegion> shown) {
        this.shown = shown;
    }

    /** Whether the player controls container is shown. */
    public boolean w() {
        return shown.contains(ControlRegion.PLAYER_CONTROLS_CONTAINER);
    }

    /** Whether the side seek (skip) controls are shown. */
    public boolean n() {
        return shown.contains(ControlRegion.SIDE_SEEK);
    }

    /** Whether the playlist is shown. */
    public boolean p() {
        return shown.contains(ControlRegion.PLAYLIST);
    }

    /** Whether the captions menu is shown. */
    public boolean s() {
        return shown.contains(ControlRegion.SETTINGS_CAPTIONS_SUBMENU);
    }

    /** Whether the control bar (and its fullscreen button) is shown. */
    public boolean x() {
        return shown.contains(ControlRegion.CONTROLBAR);
    }

    /** Whether the ad overlay shows during native ads: with the player's overlay. */
    public boolean isAdOverlayEnabled() {
        return shown.contains(ControlRegion.OVERLAY);
    }

    /** Builds a copy of a UI config: t() shows a part, k() hides it, c() builds. */
    public static class b {
        private final EnumSet<ControlRegion> shown;

        public b(a_2 source) {
            this.shown = EnumSet.noneOf(ControlRegion.class);
            this.shown.addAll(source.shown);
        }

        public b t(ControlRegion region) {
            shown.add(region);
            return this;
        }

        public b k(ControlRegion region) {
            shown.remove(region);
            return this;
        }

        public a_2 c() {
            return new a_2(EnumSet.copyOf(shown));
        }
    }

    /** The parts of the UI shown. */
    public Set<ControlRegion> h() {
        return EnumSet.copyOf(shown);
    }
}
