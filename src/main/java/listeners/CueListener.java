/*
 * Listener type whose one method, onCue, receives a CueEvent.
 */
package listeners;

import events.CueEvent;

import events.Listener;

public interface CueListener extends Listener {
    void onCue(CueEvent cueListener);
}
