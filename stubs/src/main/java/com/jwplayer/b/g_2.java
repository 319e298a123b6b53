// Stands in for a JW Player SDK type (not served by any registry): only the members the player code calls.
package com.jwplayer.b;

/** An override of the player's controls: while a() is true they are left as they are. */
public interface g_2 {
    boolean a();
}
