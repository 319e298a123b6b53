package player;

import events.PlayerEvent;

/** Sent when the seekable range of the current item changes. */
public class SeekRangeEvent extends PlayerEvent {

    public SeekRangeEvent(AdAnalyticsTracker player) {
        super(player);
    }
}
