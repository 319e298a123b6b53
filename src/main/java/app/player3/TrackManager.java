/*
 * Turns the player's video and audio formats into the quality-level and audio-track lists reported
 * to the web layer, and routes track selection by type. setQualityLevels and setAudioTracks
 * rebuild the lists from new formats and report them, with the current choice, through the
 * PluginBridge. selectTrack maps a list position back to a player track index before telling the
 * player and the bridge. selectedIndices caches the player's chosen video and audio indices
 * between these calls. Audio matching needs the player to be an ExoPlayerAdapter.
 */
package app.player3;

import app.captions.SubtitleTrackSelector;
import app.webbridge.PluginBridge;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;

import events.QualityChangeEvent;

import language.LanguageUtils;

import config.TrackConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import serializers.AudioTrackSerializer;
import serializers.QualityLevelSerializer;

/**
 * This class keeps track of the media tracks (quality, audio, subtitle), based on the player state.
 */
public final class TrackManager implements QualityResolver {

    /**
     * Label for audio tracks that have no label, language or id; read from TrackConfig.
     */
    private final String fallbackLabel;
    /**
     * Label of the extra level added when more than one video format arrives.
     */
    private final String defaultName;

    /**
     * Reference to the player.
     */
    public PlayerControls player;

    /**
     * Reference to the plugin bridge.
     */
    public PluginBridge pluginBridge;

    /**
     * The selector for subtitle tracks.
     */
    public SubtitleTrackSelector qualitySelector;

    /**
     * Whether the current quality level is locked.
     */
    public boolean qualityLocked = false;

    /**
     * The current media ID.
     */
    public final String mediaId;

    /**
     * Which quality levels are available.
     */
    private LinkedList<QualityLevel> qualityLevels = new LinkedList<>();

    /**
     * Which audio tracks are available.
     */
    private LinkedList<AudioTrack> audioTracks = new LinkedList<>();

    /**
     * Index 0 is track output index of quality, index 1 is track output index of audio.
     */
    private int[] selectedIndices = {C.INDEX_UNSET, C.INDEX_UNSET};

    /**
     * Serializer for quality levels.
     */
    private QualityLevelSerializer qualitySerializer = new QualityLevelSerializer();

    /**
     * Serializer for audio tracks.
     */
    private AudioTrackSerializer audioSerializer = new AudioTrackSerializer();

    /**
     * Takes a bitrate and maps it to a quality level index.
     */
    @Override
    public final int resolveQualityIndex(int bitrate) {
        // Linear scan over the current levels. The first level whose k() equals bitrate decides
        // the result, so duplicate values resolve to the earliest in list order.
        for (int i = 0; i < this.qualityLevels.size(); i++) {
            QualityLevel l = this.qualityLevels.get(i);
            if (l.k() == bitrate) {
                return l.n();
            }
        }

        // C.INDEX_UNSET is -1, the "no level" result the interface documents; an empty list always
        // ends here.
        return C.INDEX_UNSET;
    }

    @Nullable
    @CheckResult
    private Integer findAudioTrackIndex(List<Format> audioFormats) {
        // The cast gives access to the format actually playing, and a player of another class
        // makes it throw ClassCastException. A null format, meaning no audio is playing yet,
        // yields null.
        Format selectedAudioFormat = ((ExoPlayerAdapter) (this.player)).exoPlayer.getAudioFormat();
        if (selectedAudioFormat == null) {
            return null;
        }
        for (int i = 0; i < audioFormats.size(); i++) {
            Format audioFormat = audioFormats.get(i);
            // A format matches only if the bitrates, the sample rate and the id, label, codecs,
            // MIME type and language strings all agree. Util.areEqual treats two nulls as equal.
            // The first match's index is returned.
            if (audioFormat.averageBitrate == selectedAudioFormat.averageBitrate &&
                    audioFormat.peakBitrate == selectedAudioFormat.peakBitrate &&
                    audioFormat.sampleRate == selectedAudioFormat.sampleRate &&
                    Util.areEqual(audioFormat.id, selectedAudioFormat.id) &&
                    Util.areEqual(audioFormat.label, selectedAudioFormat.label) &&
                    Util.areEqual(audioFormat.codecs, selectedAudioFormat.codecs) &&
                    Util.areEqual(audioFormat.sampleMimeType, selectedAudioFormat.sampleMimeType) &&
                    Util.areEqual(audioFormat.language, selectedAudioFormat.language)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Finds the level built from a given video format. Width and height must match, and the
     * bitrate, picked by the same average-or-peak rule setQualityLevels uses, must equal k().
     * Returns null when no level matches.
     */
    @Nullable
    public final QualityLevel findQualityLevel(Format videoFormat) {
        for (QualityLevel qlevel : this.qualityLevels) {
            if (qlevel.getWidth() == videoFormat.width && qlevel.getHeight() == videoFormat.height) {
                int bitrate = videoFormat.averageBitrate;
                // Example: averageBitrate -1 (unset) and peakBitrate 2000000 give 2000000.
                if (bitrate <= 0) {
                    bitrate = videoFormat.peakBitrate;
                }
                if (qlevel.k() == bitrate) {
                    return qlevel;
                }
            }
        }
        return null;
    }

    /**
     * Call this method if you want to change which quality level, audio track (type 1) or subtitle track (type 2)
     * is selected.
     */
    public final void selectTrack(int trackType, int trackIndex) {
        // Type 0 is quality. A trackIndex at or past the list size makes the call do nothing,
        // because type 0 matches none of the later branches.
        if (trackType == 0 && this.qualityLevels.size() > trackIndex) {
            // trackIndex is a position in qualityLevels; m() turns it into the index handed to the
            // player and cached in selectedIndices[0].
            int selectedTrackIndex = this.qualityLevels.get(trackIndex).m();
            this.player.selectTrack(0, selectedTrackIndex);
            this.selectedIndices[0] = selectedTrackIndex;

            // The bridge receives the whole serialized list together with the chosen position.
            this.pluginBridge.onQualityLevelSelected(
                    this.mediaId,
                    this.qualitySerializer.serialize(this.qualityLevels),
                    trackIndex);

            // The change event is reported as an API selection, and only when the mapped index is
            // not C.INDEX_UNSET.
            if (selectedTrackIndex != C.INDEX_UNSET) {
                QualityLevel qualityLevel = this.qualityLevels.get(trackIndex);
                this.pluginBridge.onQualityChanged(this.mediaId, false, qualityLevel, QualityChangeEvent.SelectionSource.API.name());
            }
        } else if (trackType == 1) {
            // Audio positions go to the player unchanged, with no range check here and no bridge
            // event.
            this.player.selectTrack(1, trackIndex);
            this.selectedIndices[1] = trackIndex;

        } else if (trackType == 2) {
            // Subtitle selection is left entirely to the subtitle selector; any other type is
            // ignored.
            this.qualitySelector.selectTrack(trackIndex);
        }
    }

    /**
     * Whenever we have a new set of videoFormats, we convert them into QualityLevels and do all necessary updates.
     */
    public final void setQualityLevels(List<Format> videoFormats) {
        // An empty list skips the rebuild and reports a placeholder level instead; see the else
        // branch.
        if (videoFormats.size() > 0) {
            // Build the quality levels, with an automatic level if there is more than one format
            List<QualityLevel> levels = new ArrayList<>();
            // The count includes trick-play formats, which are dropped only below. So one normal
            // format plus one trick-play format still gets the extra level labelled defaultName.
            if (videoFormats.size() > 1) {
                String label = this.defaultName;
                QualityLevel autoQuality = new QualityLevel.b()
                        .j(label)
                        .d();
                levels.add(autoQuality);
            }

            for (int i = 0; i < videoFormats.size(); i++) {
                Format format = videoFormats.get(i);
                // Trick-play formats are filtered out.
                boolean filterOut = (format.roleFlags & C.ROLE_FLAG_TRICK_PLAY) != 0;
                if (!filterOut) {
                    int width = format.width;
                    int height = format.height;

                    // Use the average bitrate, or the peak bitrate if no average bitrate is set
                    int bitrate = format.averageBitrate;
                    if (bitrate <= 0) {
                        bitrate = format.peakBitrate;
                    }
                    // The value passed to k() is the position in videoFormats, not in the filtered
                    // list. For formats [A, trick-play, B], A is built with 0 and B with 2.
                    QualityLevel qualityLevel = new QualityLevel.b()
                            .m(width)
                            .i(height)
                            .c(bitrate)
                            .k(i)
                            .d();
                    levels.add(qualityLevel);
                }
            }

            // Sorting and then reversing leaves the levels in descending order under
            // QualityLevel's own ordering.
            Collections.sort(levels);
            Collections.reverse(levels);
            this.qualityLevels.clear();
            // Each level is rebuilt through a builder seeded with it, and its post-sort position i
            // is passed to l().
            for (int i = 0; i < levels.size(); i++) {
                QualityLevel qualityLevel = new QualityLevel.b(levels.get(i))
                        .l(i)
                        .d();
                this.qualityLevels.add(qualityLevel);
            }

            // Read after the rebuild. The value is a player track index, and it is used next as a
            // position in videoFormats.
            this.selectedIndices[0] = this.player.getSelectedTrack(0);

            this.pluginBridge.onQualityLevels(this.mediaId, this.qualitySerializer.serialize(this.qualityLevels));

            int initialSelection = this.selectedIndices[0];
            // A negative index (C.INDEX_UNSET, nothing selected) sends no initial event. When
            // findQualityLevel finds no match, its null is passed on to the bridge.
            if (initialSelection >= 0) {
                Format selectedFormat = videoFormats.get(initialSelection);
                QualityLevel qualityLevel = findQualityLevel(selectedFormat);
                this.pluginBridge.onQualityChanged(this.mediaId, true, qualityLevel, "initial choice");
            }
        } else {
            // The list is reported as it stands, without being cleared, followed by an all-zero
            // level labelled "0" as the initial choice.
            this.pluginBridge.onQualityLevels(this.mediaId, this.qualitySerializer.serialize(this.qualityLevels));
            QualityLevel qualityLevel = new QualityLevel.b()
                    .m(0)
                    .i(0)
                    .c(0)
                    .j("0")
                    .d();
            this.pluginBridge.onQualityChanged(
                    this.mediaId,
                    true,
                    qualityLevel,
                    "initial choice");
        }
    }

    /**
     * Stores a new set of audio formats.
     */
    public final void setAudioTracks(List<Format> audioFormats) {
        // Read first, because the loop falls back to this index when the playing format cannot be
        // matched.
        this.selectedIndices[1] = this.player.getSelectedTrack(1);
        this.audioTracks.clear();

        @Nullable
        Integer initialSelection = findAudioTrackIndex(audioFormats);

        for (int i = 0; i < audioFormats.size(); i++) {
            Format format = audioFormats.get(i);
            // Label precedence is the format's label, then a name derived from its language (with
            // fallbackLabel as default), then its id, then fallbackLabel itself.
            String label = this.fallbackLabel;
            if (format.label != null) {
                label = format.label;
            } else if (format.language != null) {
                label = LanguageUtils.getLabel(format.language, label);
            } else if (format.id != null) {
                label = format.id;
            }
            // At most one track is marked selected. The matched playing format wins, and the
            // player's reported index decides only when no match exists.
            boolean isSelected = initialSelection != null ? (i == initialSelection) : (i == this.selectedIndices[1]);
            // For example, "audio/mp4a-latm" becomes "mp4a-latm". An unknown sampleMimeType stays null.
            String mimeType = format.sampleMimeType != null ? format.sampleMimeType.replace("audio/", "") : null;
            AudioTrack audioTrack = new AudioTrack(label, format.language, mimeType, isSelected, true);
            this.audioTracks.add(audioTrack);
        }

        // The index sent is the player's reported one, read at the start of this method.
        this.pluginBridge.onAudioTracks(this.mediaId, this.audioSerializer.serialize(this.audioTracks), this.selectedIndices[1]);
    }

    /**
     * trackCfg is read at once for both labels, so it must be non-null; the other references are
     * stored for later calls.
     */
    public TrackManager(PlayerControls player, @NonNull PluginBridge pluginBridge,
                        String mediaId, @NonNull SubtitleTrackSelector qualitySelector, TrackConfig trackCfg) {
        this.qualitySelector = qualitySelector;
        this.player = player;
        this.pluginBridge = pluginBridge;
        this.mediaId = mediaId;
        this.defaultName = trackCfg.getAutoLabel();
        this.fallbackLabel = trackCfg.getAudioFallbackLabel();
    }
}
