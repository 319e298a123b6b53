/*
 * Drives the quality submenu: holds the quality levels, the selected level, a label for the
 * current choice and a visibility flag. configure subscribes to level lists, level changes and
 * visual-quality events plus playlist item changes; attach unsubscribes and clears list and
 * selection. When a new level list arrives it tries to keep the previous choice by matching the
 * selected level against the new list, and tells the quality controller if the match's n()
 * differs. A quality change rewrites the label, appending the level's l() to the auto label while
 * automatic selection is in effect.
 */
package app.player2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import events.CountEvent;
import events.PlaylistItemEvent;
import events.QualityChangeEvent;
import events.QualityLevelsEvent;

import listeners.CountListener;
import listeners.FullscreenEventListener;
import listeners.QualityChangeListener;
import listeners.QualityLevelsListener;

import config.TrackConfig;

import app.controls.HideScheduler;

import dispatch.ControlsDispatcher;
import dispatch.PlaylistDispatcher;
import dispatch.QualityDispatcher;

import ui.ControlRegion;

import eventtypes.PlaylistEvent;
import eventtypes.QualityEvent;

import controllers.QualityController;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QualityViewModel extends SettingsSubmenuViewModel<QualityLevel> implements QualityLevelsListener, QualityChangeListener, FullscreenEventListener, CountListener {
    /**
     * Pulls a resolution token such as "720p" from a label; case-insensitive, so "720P" yields
     * "720P" and still compares equal.
     */
    private static final Pattern QUALITY_PATTERN = Pattern.compile("([0-9]+p)", Pattern.CASE_INSENSITIVE);
    /**
     * Pulls a bitrate token with an optional single space; "800 kbps" and "800kbps" give different
     * tokens and do not match each other.
     */
    private static final Pattern BITRATE_PATTERN = Pattern.compile("([0-9]+ ?kbps)", Pattern.CASE_INSENSITIVE);
    private MutableLiveData<String> selectedLabel;
    private QualityController qualityController;
    /**
     * Starts as "Auto" and is replaced in configure by the track config's auto label.
     */
    public String autoLabel;
    private QualityDispatcher eventBus;
    private PlaylistDispatcher playlistSource;
    private TrackConfig trackConfig;

    public QualityViewModel(@NonNull TrackConfig trackConfig, @NonNull QualityDispatcher qualityDispatcher, @NonNull PlaylistDispatcher playlistSource, @NonNull ControlsDispatcher controlsDispatcher, @NonNull HideScheduler autoHideController, QualityController qualityController) {
        super(controlsDispatcher, ControlRegion.SETTINGS_QUALITY_SUBMENU, autoHideController);
        this.autoLabel = "Auto";
        this.trackConfig = trackConfig;
        this.eventBus = qualityDispatcher;
        this.playlistSource = playlistSource;
        this.qualityController = qualityController;
        this.selectedLabel = new MutableLiveData<>();
    }

    @Override
    public final void onCount(CountEvent countEvent) {
        List<QualityLevel> list = this.items.getValue();
        int count = countEvent.getCount();
        // The count is used as a position in the current list; negative or out-of-range values
        // keep the selection, while visibility is recomputed anyway.
        if (list != null && count >= 0 && count < list.size()) {
            this.selected.setValue(list.get(count));
        }
        this.visible.setValue(this.hasMultipleQualities());
    }

    @Override
    public final void attach() {
        super.attach();
        this.eventBus.removeListener(QualityEvent.LEVELS, this);
        this.eventBus.removeListener(QualityEvent.LEVELS_CHANGED, this);
        this.eventBus.removeListener(QualityEvent.VISUAL_QUALITY, this);
        this.playlistSource.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // Clearing selected here means a re-configure starts without a previous choice for
        // onQualityLevels to match.
        this.items.setValue(null);
        this.selected.setValue(null);
    }

    @Override
    public final void detach() {
        super.detach();
        this.eventBus = null;
        this.playlistSource = null;
        this.trackConfig = null;
        this.qualityController = null;
    }

    public final void selectQuality(QualityLevel qualityLevel) {
        super.selectItem(qualityLevel);
        // indexOf gives -1 for a level not in the list, which the range check filters out, so no
        // controller call is made.
        int index = this.items.getValue().indexOf(qualityLevel);
        if (index >= 0 && index < this.items.getValue().size()) {
            this.qualityController.setIndex(index);
        }
    }

    @Override
    public final void onQualityChange(QualityChangeEvent qualityChangeEvent) {
        QualityLevel quality = qualityChangeEvent.getLevel();
        // True for AUTO or INITIAL sources; a manual source never gets the level appended.
        boolean isAuto = qualityChangeEvent.getSource() == QualityChangeEvent.SelectionSource.AUTO || qualityChangeEvent.getSource() == QualityChangeEvent.SelectionSource.INITIAL;
        String label = this.autoLabel;
        // With autoLabel "Auto" and a level whose l() is "720p", the label becomes "Auto - 720p";
        // in any other mode or source it stays just "Auto".
        if (qualityChangeEvent.getMode() == QualityChangeEvent.SelectionMode.AUTO && isAuto) {
            StringBuilder sb = new StringBuilder();
            sb.append(label);
            sb.append(" - ");
            sb.append(quality.l());
            label = sb.toString();
        }
        this.selectedLabel.setValue(label);
        this.visible.setValue(this.hasMultipleQualities());
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        this.items.setValue(null);
        // selected is kept here, unlike items, so the next level list can be matched against the
        // choice made for the previous item.
        this.visible.setValue(Boolean.FALSE);
    }

    @Override
    public final void onQualityLevels(QualityLevelsEvent qualityLevelsEvent) {
        // The event's own index is used when nothing is selected or no level matches.
        int index = qualityLevelsEvent.getIndex();
        if (this.selected.getValue() != null) {
            QualityLevel qualityLevel = this.selected.getValue();
            List<QualityLevel> levels = qualityLevelsEvent.getLevels();
            index = qualityLevelsEvent.getIndex();
            // Find the new level matching the selected one: same label, same resolution or same bitrate
            QualityLevel match = null;
            for (QualityLevel next : levels) {
                String label = next.l();
                String label2 = qualityLevel.l();
                // For each candidate in list order: exact l() first, then resolution token, then
                // bitrate token; the first candidate meeting any test wins. Selected "720p HD"
                // matches candidate "720p" through the token "720p".
                boolean matches = label.equals(label2);
                if (!matches) {
                    Matcher matcher = QUALITY_PATTERN.matcher(label);
                    String quality = matcher.find() ? matcher.group(1) : "";
                    Matcher matcher2 = QUALITY_PATTERN.matcher(label2);
                    String quality2 = matcher2.find() ? matcher2.group(1) : "";
                    // Both tokens must be non-empty, so two labels without any resolution never
                    // match on this test.
                    matches = !quality.isEmpty() && !quality2.isEmpty() && quality.equalsIgnoreCase(quality2);
                }
                if (!matches) {
                    Matcher matcher3 = BITRATE_PATTERN.matcher(label);
                    String bitrate = matcher3.find() ? matcher3.group(1) : "";
                    Matcher matcher4 = BITRATE_PATTERN.matcher(label2);
                    String bitrate2 = matcher4.find() ? matcher4.group(1) : "";
                    matches = !bitrate.isEmpty() && !bitrate2.isEmpty() && bitrate.equalsIgnoreCase(bitrate2);
                }
                if (matches) {
                    match = next;
                    break;
                }
            }
            if (match == null) {
                // Fall back to a level with the same k() value
                for (QualityLevel next : levels) {
                    if (next.k() == qualityLevel.k()) {
                        match = next;
                        break;
                    }
                }
            }
            if (match != null) {
                // The controller is told only when the match's n() differs from the old
                // selection's; n() then serves as a position in the new list.
                if (qualityLevel.n() != match.n()) {
                    this.qualityController.setIndex(match.n());
                }
                index = match.n();
            }
        }
        List<QualityLevel> levels2 = qualityLevelsEvent.getLevels();
        // An out-of-range index leaves the previous selection in place.
        if (index >= 0 && index < levels2.size()) {
            this.selected.setValue(levels2.get(index));
        }
        // selected is set before items, so observers of selected see the new level before the new
        // list.
        this.items.setValue(qualityLevelsEvent.getLevels());
        this.visible.setValue(this.hasMultipleQualities());
    }

    @Override
    public final void configure(PlayerConfig playerConfig) {
        super.configure(playerConfig);
        // Re-read on each configure and published to selectedLabel below.
        this.autoLabel = this.trackConfig.getAutoLabel();
        this.eventBus.addListener(QualityEvent.LEVELS, this);
        this.eventBus.addListener(QualityEvent.LEVELS_CHANGED, this);
        this.eventBus.addListener(QualityEvent.VISUAL_QUALITY, this);
        this.playlistSource.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.selectedLabel.setValue(this.autoLabel);
        // Entry and controls both start hidden until a list with more than one level arrives.
        MutableLiveData<Boolean> visible = this.visible;
        Boolean flag = Boolean.FALSE;
        visible.setValue(flag);
        this.setControlsVisible(flag);
    }

    private boolean hasMultipleQualities() {
        // Empty, single-level or absent lists all give false.
        return this.items.getValue() != null && this.items.getValue().size() > 1;
    }

    @Override
    public final LiveData<Boolean> getVisible() {
        return this.visible;
    }
}
