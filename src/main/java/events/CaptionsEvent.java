/*
 * Pairs a caption list with an int position and the tracker; both are stored as given and read
 * back by the getters.
 */
package events;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.captions.Caption;

import java.util.List;

import player.AdAnalyticsTracker;

public class CaptionsEvent extends PlayerEvent {

    /**
     * This Caption is the com.jwplayer.pub.api type, not the captions.Caption that AdBreakEvent
     * uses, so the two lists are not interchangeable.
     */
    @NonNull 
    private final List<Caption> captions;

    private final int position;

    public CaptionsEvent(@NonNull AdAnalyticsTracker player, @NonNull List<Caption> captions, int position) {
        super( player);
        this.captions = captions;
        this.position = position;
    }

    @NonNull
    public List<Caption> getCaptions() {
        return captions;
    }

    public int getPosition() {
        return position;
    }
}
