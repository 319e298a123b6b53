// Stands in for the Airship SDK (com.urbanairship, not served by any registry): only the members this app's code calls.
package com.urbanairship.channel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import uh.ChannelTagEditor;

/** The device's push channel: its id and its tags. */
public class AirshipChannel {

    private final String id = UUID.randomUUID().toString();
    private final Set<String> tags = new LinkedHashSet<>();

    /** The channel id. */
    public String G() {
        return id;
    }

    /** Replaces all tags with these. */
    public synchronized void S(Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    public ChannelTagEditor editTags() {
        return new ChannelTagEditor(this);
    }

    public synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    /** Applies an editor's changes: removals, then additions. */
    public synchronized void applyTagChanges(Set<String> added, Set<String> removed) {
        tags.removeAll(removed);
        tags.addAll(added);
    }
}
