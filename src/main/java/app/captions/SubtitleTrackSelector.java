package app.captions;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.google.android.exoplayer2.Format;
import com.jwplayer.pub.api.media.captions.Caption;

import app.player3.PlayerControls;

import callbacks.CaptionsChangeListener;

import config.TrackConfig;

import media.CaptionKind;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleTrackSelector {

    public final List<Caption> tracks = new ArrayList<>();

    public PlayerControls player;
    public CaptionsChangeListener library;
    /**
     * -1 means no format has been selected.
     */
    public int selectedTrackIndex = -1;
    /**
     * Position 0 is the "off" entry once any track exists.
     */
    public int selectedPosition = 0;

    // label of the selected track
    private String selectedLabel;

    /**
     * Maps a position in the list of tracks to the index of its format in the formats list.
     */
    private SparseArrayCompat<Integer> formatIndexByPosition;


    /** Index of the last CEA-608/708 format found.  */
    private int ceaTrackIndex = -1;
    private final TrackConfig labelProvider;

    public SubtitleTrackSelector(@NonNull TrackConfig labelProvider, @NonNull PlayerControls player, CaptionsChangeListener library, String selectedLabel) {
        this.player = player;
        this.library = library;
        this.selectedLabel = selectedLabel;
        formatIndexByPosition = new SparseArrayCompat<>();
        this.labelProvider = labelProvider;
    }


    public final void selectTrack(int position) {
        // Out-of-range positions are ignored and the listener is not called.
        if(position < 0 || position >= tracks.size()){
            return;
        }
        selectedPosition = position;
        // position 0 is the "off" track
        if(position == 0) {
            selectedTrackIndex = -1;
            selectedLabel = labelProvider.getDisabledText();
            player.selectTrack(2, -1);
        } else {
            // -1 if the position has no mapped format.
            selectedTrackIndex = formatIndexByPosition.get(position, -1);
            selectedLabel = tracks.get(position).h();
            player.selectTrack(2, selectedTrackIndex);
            player.play();
        }
        // The listener gets the position in tracks, not the format index.
        library.onCaptionsChanged(selectedPosition);
    }

    /**
     * Adds the caption tracks found in the given formats and picks the one to select.
     */
    public final void addTracks(List<com.google.android.exoplayer2.Format> formats) {
        final String disabledText = labelProvider.getDisabledText();
        final String defaultText = labelProvider.getDefaultText();
        String selectedLabel = this.selectedLabel;
        // The disabled label counts as no choice, so the default flag decides instead.
        boolean hasChosenLabel = selectedLabel != null && !selectedLabel.equals(disabledText);
        for(int trackIndex = 0; trackIndex < formats.size(); trackIndex++){
            final com.google.android.exoplayer2.Format format = formats.get(trackIndex);
            final Caption caption =  CaptionUtils.createSideloadedCaption(format, defaultText);
            // Duplicates are detected through Caption equality.
            if(caption == null || tracks.contains(caption)){
                // skip formats without a caption and duplicates
                continue;
            }
            final boolean defaultFlag = caption.i();
            final boolean sameLabel = this.selectedLabel != null && this.selectedLabel.equals(caption.h());

            if(CaptionUtils.isCeaFormat(format)) {
                ceaTrackIndex = trackIndex;
            }

            // Add an off index, if we are the first
            if(tracks.isEmpty()){
                tracks.add(new Caption.b() //
                        .f("off") //
                        .h(CaptionKind.CAPTIONS) //
                        .i(disabledText) //
                        .g(false) //
                        .c());
            }
            tracks.add(caption);
            final int trackPosition = tracks.size() - 1;
            // For formats [video, audio, text], tracks becomes [off, text] and position 1 maps to
            // format index 2.
            formatIndexByPosition.put(trackPosition, trackIndex);

            // select the track with the chosen label, or else the default one
            if((hasChosenLabel && sameLabel) || (!hasChosenLabel && defaultFlag)){
                selectedPosition = trackPosition;
                selectedTrackIndex = trackIndex;
            }
        }
    }
}
