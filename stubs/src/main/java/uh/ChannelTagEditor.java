// Stands in for the Airship SDK (com.urbanairship, not served by any registry): only the members this app's code calls.
package uh;

import com.urbanairship.channel.AirshipChannel;
import java.util.LinkedHashSet;
import java.util.Set;

/** Collects tag additions (a) and removals (e) for a channel; c() applies them. */
public class ChannelTagEditor {

    private final AirshipChannel channel;
    private final Set<String> added = new LinkedHashSet<>();
    private final Set<String> removed = new LinkedHashSet<>();

    public ChannelTagEditor(AirshipChannel channel) {
        this.channel = channel;
    }

    public ChannelTagEditor a(String tag) {
        removed.remove(tag);
        added.add(tag);
        return this;
    }

    public ChannelTagEditor e(String tag) {
        added.remove(tag);
        removed.add(tag);
        return this;
    }

    public void c() {
        channel.applyTagChanges(added, removed);
    }
}
