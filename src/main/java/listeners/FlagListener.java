/*
 * Listener type whose one method, onFlag, receives a FlagEvent2.
 */
package listeners;

import events.FlagEvent2;

import events.Listener;

public interface FlagListener extends Listener {
    void onFlag(FlagEvent2 flagEvent2);
}
