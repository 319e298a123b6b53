// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.api.configuration;

/** The setup of one player. The in-tree view models take it in configure(). */
public class PlayerConfig {
}
