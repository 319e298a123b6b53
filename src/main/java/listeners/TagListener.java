/*
 * Listener type whose one method, onTag, receives a TagEvent.
 */
package listeners;

import events.Listener;

import events.TagEvent;

public interface TagListener extends Listener {
    void onTag(TagEvent event);
}
