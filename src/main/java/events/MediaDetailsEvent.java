/*
 * Bundles what is known about one media source or rendition in a single immutable event, alongside
 * the tracker held by PlayerEvent. It covers identity and location strings, size and bitrate,
 * codec and MIME data, language and region, track flags, a cue, ad config, tags and a tag list.
 * The constructor stores each argument in its final field without checks or copies, so arrays and
 * lists stay shared with the caller. Only index is read back through a getter.
 */
package events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import player.AdAnalyticsTracker;
import media.MediaDetails;
import media.SourceType;
import media.Tag;
import ads.AdConfig;

public class MediaDetailsEvent extends PlayerEvent {

    @NonNull
    private final SourceType sourceType;

    private final MediaDetails mediaDetails;

    private final int width;
    private final int height;
    private final int bitrate;
    private final int index;
    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing a null throws
     * NullPointerException.
     */
    private final Boolean isAuto;

    @NonNull
    private final String id;

    @NonNull
    private final String title;

    @Nullable
    private final String label;

    @NonNull
    private final String url;

    @Nullable
    private final String alias;

    /**
     * lang and language are separate fields filled from separate constructor arguments; setting
     * one does not fill the other.
     */
    @Nullable
    private final String lang;

    @Nullable
    private final String region;

    @NonNull
    private final String mime;

    @Nullable
    private final String extension;

    @Nullable
    private final String hash;

    @Nullable
    private final String group;

    @Nullable
    private final String name;

    @Nullable
    private final String[] keys;

    @Nullable
    private final String codec;

    @Nullable
    private final String sourceTag;

    @Nullable
    private final String language;

    /**
     * Boxed like isAuto, while hasSubtitles below is a primitive boolean that cannot be null.
     */
    private final Boolean isDefault;

    @Nullable
    private final String scheme;

    @Nullable
    private final String kind;

    @Nullable
    private final String[] tags;

    @Nullable
    private final String uri;

    @Nullable
    private final String role;

    @Nullable
    private final String value;

    private final int priority;

    @Nullable
    private final CueEntry cue;

    @NonNull
    private final AdConfig adConfig;

    private final boolean hasSubtitles;

    /**
     * The caller's ArrayList itself, so later changes to it show through this event.
     */
    @NonNull
    private final ArrayList<Tag> items;


    /**
     * Parameter order bears no relation to field order, and dozens of String arguments sit side by
     * side. A swap such as title with url still compiles, so check each position against the field
     * it lands in.
     */
    public MediaDetailsEvent(@NonNull AdAnalyticsTracker player, @NonNull SourceType sourceType,
                             @NonNull String id, @NonNull String title, @NonNull String url,
                             @Nullable String language, @Nullable String label,
                             @NonNull MediaDetails mediaDetails, int width, int height, int bitrate,
                             @Nullable String codec, int index, @Nullable CueEntry cue, @Nullable String kind,
                             @Nullable String role, @Nullable String uri, @Nullable String scheme,
                             @Nullable String value, Boolean isDefault, int priority, @Nullable String name,
                             @Nullable String group, Boolean isAuto, @Nullable String[] tags,
                             @NonNull AdConfig adConfig, boolean hasSubtitles, @Nullable String sourceTag,
                             @Nullable String[] keys, @Nullable String alias,
                             @NonNull ArrayList<Tag> items, @Nullable String lang, @Nullable String region,
                             @NonNull String mime, @Nullable String extension, @Nullable String hash) {
        super(player );
        this.sourceType = sourceType;
        this.id = id;
        this.title = title;
        this.url = url;

        this.language = language;
        this.label = label;
        this.mediaDetails = mediaDetails;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.codec = codec;
        this.index = index;
        this.cue = cue;
        this.kind = kind;
        this.role = role;
        this.uri = uri;
        this.scheme = scheme;
        this.value = value;
        this.isDefault = isDefault;
        this.priority = priority;
        this.name = name;
        this.group = group;
        this.isAuto = isAuto;
        this.tags = tags;
        this.adConfig = adConfig;
        this.hasSubtitles = hasSubtitles;
        this.sourceTag = sourceTag;
        this.keys = keys;
        this.alias = alias;
        this.items = items;
        this.lang = lang;
        this.region = region;
        this.mime = mime;
        this.extension = extension;
        this.hash = hash;
    }

    /**
     * The only getter; it returns the int as passed, with no range check.
     */
    public int getIndex() {
        return index;
    }
}
