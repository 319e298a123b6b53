/*
 * Carries the full description of an ad break as one immutable snapshot. The constructor passes
 * the tracker to the PlayerEvent base. It then stores each remaining argument in a final field:
 * media details, source type, display text, track and caption data, pixel size, duration,
 * verifications and skip offset. Nothing is computed or checked on the way in. Lists and arrays
 * are kept by reference, so later changes the caller makes to them show through the getters.
 */
package events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import player.AdAnalyticsTracker;
import captions.Caption;
import media.MediaDetails;
import media.SourceType;
import media.Track;
import ads.AdConfig;
import vast.VastVerification;

public class AdBreakEvent extends PlayerEvent {

    @NonNull
    private final MediaDetails media;

    @NonNull
    private final SourceType sourceType;

    @Nullable
    private final String thumbnail;

    @Nullable
    private final String tag;

    @Nullable
    private final String subtitle;

    @Nullable
    private final String link;

    @Nullable
    private final String description;

    @Nullable
    private final String title;

    @Nullable
    private final AdConfig adConfig;

    @NonNull
    private final String label;

    @Nullable
    private final String id;

    @Nullable
    private final String type;

    @Nullable
    private final String url;

    @Nullable
    private final Track track;

    @Nullable
    private final String pattern;

    /**
     * Boxed Boolean with no nullness annotation, so it can hold null as well as true or false;
     * unboxing a null into a boolean throws NullPointerException.
     */
    private final Boolean isDefault;

    @Nullable
    private final String[] languages;

    /**
     * Same boxed three-way value as isDefault, with the same risk when unboxed.
     */
    private final Boolean isForced;

    @Nullable
    private final String[] flags;

    @Nullable
    private final String codec;

    @Nullable
    private final String format;

    /**
     * Plain int, so there is no null case here as there is for duration; an absent size arrives as
     * whatever number the caller passed.
     */
    private final int width;

    private final int height;

    @Nullable
    private final List<Caption> captions;

    @Nullable
    private final Integer duration;

    /** The ad's measurement verifications; null or empty when it has none. */
    @Nullable
    private final List<VastVerification> verifications;
    /** Seconds until the ad may be skipped; null for an ad that cannot be skipped. */
    @Nullable
    private final Integer skipOffset;

    /**
     * Parameter order differs from the field order above, and many neighbouring parameters share a
     * type (String, Boolean, int). A caller that swaps two of them, say title and subtitle or
     * width and height, still compiles, so match each argument by position carefully.
     */
    public AdBreakEvent(@NonNull AdAnalyticsTracker player,@NonNull MediaDetails media, @Nullable String title,
                        @Nullable String subtitle, @Nullable String link, @Nullable String description,
                        @NonNull SourceType sourceType, @Nullable String thumbnail,
                        @Nullable String tag, @Nullable AdConfig adConfig, @NonNull String label,
                        @Nullable String id,@Nullable String type,@Nullable Track track, @Nullable String url,
                        @Nullable String pattern, Boolean isDefault, @Nullable String[] languages,
                        Boolean isForced, @Nullable String[] flags, @Nullable String format,
                        @Nullable String codec, int width, int height, @Nullable List<Caption> captions,
                        @Nullable Integer duration, @Nullable List<VastVerification> verifications,
                        @Nullable Integer skipOffset) {
        // The tracker is kept by PlayerEvent and read back through getPlayer; Java requires this
        // call before any field is assigned.
        super(player);
        this.media = media;
        this.title = title;
        this.subtitle = subtitle;
        this.link = link;
        this.description = description;
        this.sourceType = sourceType;
        this.thumbnail = thumbnail;
        this.tag = tag;
        this.adConfig = adConfig;
        this.label = label;
        this.id = id;
        this.type = type;
        this.url = url;
        this.track = track;
        this.pattern = pattern;
        this.isDefault = isDefault;
        this.languages = languages;
        this.isForced = isForced;
        this.flags = flags;
        this.format = format;
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.captions = captions;
        this.duration = duration;
        this.verifications = verifications;
        this.skipOffset = skipOffset;

    }

    @NonNull
    public MediaDetails getMedia() {
        return media;
    }

    public List<Caption> getCaptions() {
        return captions;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getThumbnail() {
        return thumbnail;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it straight into an int throws
     * NullPointerException.
     */
    public Integer getDuration() {
        return duration;
    }

    @NonNull
    public String getLabel() {
        return label;
    }

    @Nullable
    public List<VastVerification> getVerifications() {
        return verifications;
    }

    @Nullable
    public Integer getSkipOffset() {
        return skipOffset;
    }
}
