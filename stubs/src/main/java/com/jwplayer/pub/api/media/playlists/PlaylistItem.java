// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.media.playlists;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.drm.MediaDrmCallback;

import java.util.Collections;
import java.util.List;

/**
 * One item of a playlist: title, description, o() its caption, chapter and thumbnail tracks and e()
 * its timed metadata cues, f() its media file, m() its other sources, j() its DRM key exchange.
 */
public class PlaylistItem {

    private final String title;
    private final String description;
    private final List<Caption> tracks;
    private final List<ExternalMetadata> externalMetadata;
    private String file;
    private String image;
    private List<MediaSource> sources = Collections.emptyList();
    private MediaDrmCallback drmCallback;
    private Double duration;

    public PlaylistItem(String title, String description) {
        this(title, description, Collections.emptyList());
    }

    public PlaylistItem(String title, String description, List<Caption> tracks) {
        this(title, description, tracks, Collections.emptyList());
    }

    public PlaylistItem(String title, String description, List<Caption> tracks, List<ExternalMetadata> externalMetadata) {
        this.title = title;
        this.description = description;
        this.tracks = tracks;
        this.externalMetadata = externalMetadata;
    }

    /** The item's length in seconds as its playlist gives it, or null. */
    public Double getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Caption> o() {
        return tracks;
    }

    public List<ExternalMetadata> e() {
        return externalMetadata;
    }

    /** Its title, description and poster image, as the player's overlays read them. */
    public String n() {
        return title;
    }

    public String c() {
        return description;
    }

    public String i() {
        return image;
    }

    public String f() {
        return file;
    }

    public List<MediaSource> m() {
        return sources;
    }

    public MediaDrmCallback j() {
        return drmCallback;
    }

    /** Builds an item from its media file, title and poster image. */
    public static class Builder {
        private String file;
        private String title;
        private String image;
        private List<MediaSource> sources = Collections.emptyList();
        private MediaDrmCallback drmCallback;
        private Double duration;

        public Builder duration(double seconds) {
            this.duration = seconds;
            return this;
        }

        public Builder sources(List<MediaSource> sources) {
            this.sources = sources;
            return this;
        }

        public Builder mediaDrmCallback(MediaDrmCallback drmCallback) {
            this.drmCallback = drmCallback;
            return this;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public PlaylistItem build() {
            PlaylistItem item = new PlaylistItem(title, null);
            item.file = file;
            item.image = image;
            item.sources = sources;
            item.drmCallback = drmCallback;
            item.duration = duration;
            return item;
        }
    }
}
