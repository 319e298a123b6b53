/*
 * Listener type whose one method, onText, receives a TextEvent.
 */
package listeners;

import events.Listener;

import events.TextEvent;

public interface TextListener extends Listener {
    void onText(TextEvent textEvent);
}
