// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.media.captions;

/** Carried as given by the player's events; no member of it is called. */
public class Caption {
}
