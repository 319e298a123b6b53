// Stands in for the YouTube Android Player API (not served by any registry): only the members this app's code calls.
package com.google.android.youtube.player;

/** Why a player could not be initialised. */
public enum YouTubeInitializationResult {
    SUCCESS,
    DEVELOPER_KEY_INVALID
}
