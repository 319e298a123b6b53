// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.events;

/** Handed by the player to the listeners added for it. */
public class ReadyEvent {
}
