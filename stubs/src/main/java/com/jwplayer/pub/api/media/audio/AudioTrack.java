// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.media.audio;

/** One audio track of a stream: its name, language, codec, f() whether it is selected and e() autoselectable. */
public class AudioTrack {
    private final String name;
    private final String language;
    private final String codec;
    private final boolean selected;
    private final boolean autoSelect;

    public AudioTrack(String name, String language, String codec, boolean selected, boolean autoSelect) {
        this.name = name;
        this.language = language;
        this.codec = codec;
        this.selected = selected;
        this.autoSelect = autoSelect;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getCodec() {
        return codec;
    }

    /** Whether it is the selected (default) track. */
    public boolean f() {
        return selected;
    }

    /** Whether the player may select it by itself. */
    public boolean e() {
        return autoSelect;
    }
}
