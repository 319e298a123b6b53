/*
 * Final event recording a change of quality level: the chosen QualityLevel, whether selection is
 * automatic or manual, and which source triggered it. All three values are set once in the
 * constructor and read back through final getters.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

public final class QualityChangeEvent extends PlayerEvent {

    private final SelectionMode mode;
    private final QualityLevel level;
    private final SelectionSource source;

    public enum SelectionMode {
        AUTO,
        MANUAL
    }

    public enum SelectionSource {
        INITIAL,
        AUTO,
        API,
        UNKNOWN
    }

    /**
     * Note the argument order, in which source comes before level.
     */
    public QualityChangeEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull SelectionMode mode, @NonNull SelectionSource source, @NonNull QualityLevel level) {
        super(adAnalyticsTracker);
        this.mode = mode;
        this.source = source;
        this.level = level;
    }

    @NonNull
    public final SelectionMode getMode() {
        return mode;
    }

    @NonNull
    public final QualityLevel getLevel() {
        return level;
    }

    @NonNull
    public final SelectionSource getSource() {
        return source;
    }
}
