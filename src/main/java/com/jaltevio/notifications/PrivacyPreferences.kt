/*
 * Persists the notifications on/off switch as a single boolean in the private "privacy_prefs"
 * SharedPreferences file.
 */
package com.jaltevio.notifications

import android.content.Context
import android.content.SharedPreferences
import config.Switchable

internal class PrivacyPreferences(context: Context) : Switchable {
    private val preferences: SharedPreferences = context.getSharedPreferences(
        PRIVACY_PREFERENCES_KEY,
        Context.MODE_PRIVATE
    )

    override fun setActive(active: Boolean) {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        preferences
            .edit()
            .putBoolean(KEY_NOTIFICATIONS_ENABLED, active)
            .apply()
    }

    /**
     * This returns true until setActive has stored a value, so notifications start enabled.
     */
    override fun isActive() = preferences.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)

    companion object {
        const val KEY_NOTIFICATIONS_ENABLED = "KEY_NOTIFICATIONS_ENABLED"
        private const val PRIVACY_PREFERENCES_KEY = "privacy_prefs"
    }
}
