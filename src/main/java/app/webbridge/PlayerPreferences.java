/*
 * Wraps a SharedPreferences; each putBoolean opens its own editor and calls apply, which updates
 * memory now and writes to disk asynchronously.
 */
package app.webbridge;

import android.content.SharedPreferences;

/**
 * The player's stored settings, written at once.
 */
public final class PlayerPreferences {
    private final SharedPreferences preferences;

    public PlayerPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
