/*
 * Event pairing a list of quality levels with an int index; both are fixed at construction and
 * returned by getters.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;

public class QualityLevelsEvent extends PlayerEvent {

    private final List<QualityLevel> levels;
    private final int index;

    /**
     * The list is stored by reference, and the index is not checked against its size.
     */
    public QualityLevelsEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull List<QualityLevel> levels, int index) {
        super(adAnalyticsTracker);
        this.levels = levels;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @NonNull
    public List<QualityLevel> getLevels() {
        return levels;
    }
}
