package model;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;

/**
 * Media settings of the native player: whether HLS streams are prepared without loading chunks
 * first, and a fresh buffering policy for each player built.
 */
public final class PlayerConfig {
    private final boolean chunkLessPreparation;

    public PlayerConfig(boolean chunkLessPreparation) {
        this.chunkLessPreparation = chunkLessPreparation;
    }

    public boolean isChunkLessPreparationEnabled() {
        return chunkLessPreparation;
    }

    /** A load control belongs to one player, so each call builds a new one. */
    public LoadControl getLoadControl() {
        return new DefaultLoadControl();
    }
}
