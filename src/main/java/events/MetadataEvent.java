/*
 * Wraps a list of ExoPlayer EventMessage objects, the parsed emsg metadata, beside the tracker
 * kept by PlayerEvent.
 */
package events;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;

import player.AdAnalyticsTracker;

public class MetadataEvent extends PlayerEvent{

    /**
     * Package-private and not final, so code in the events package can replace the list after
     * construction.
     */
    List<EventMessage> messages;


    public MetadataEvent(@NonNull AdAnalyticsTracker player, List<EventMessage> messages) {
        super( player);
       this.messages = messages;
    }
}
