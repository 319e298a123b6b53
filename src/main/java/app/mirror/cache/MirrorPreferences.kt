/*
 * Stores per-user flags and settings in one private SharedPreferences file behind the
 * UserPrefManager interface. Each setter writes with apply, which updates the in-memory values at
 * once and saves to disk in the background. A read right after a write therefore sees the new
 * value.
 */
package app.mirror.cache

import android.content.Context
import android.content.SharedPreferences
import prefs.UserPrefManager

class MirrorPreferences(context: Context) : UserPrefManager {

    companion object {
        private const val PREFERENCES_NAME = "mirror_common_shar_pref"
        private const val TAG_INSTALLATION_IDENTIFIER = "TAG_INSTALLATION_IDENTIFIER"
        private const val TAG_IS_FIRST_LAUNCH = "TAG_IS_FIRST_LAUNCH"
        private const val TAG_IS_NEW_USER_TUTORIAL_SHOWN = "TAG_IS_NEW_USER_TUTORIAL_SHOWN"
        private const val TAG_RESET_BELLOW_APP_CODE = "TAG_RESET_BELLOW_APP_CODE"
        private const val TAG_TEXT_EXTRA_SIZE = "TAG_TEXT_EXTRA_SIZE"
        private const val TAG_NOTIFICATIONS_REQUESTED = "TAG_NOTIFICATIONS_REQUESTED"
    }

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)


    override fun markNewUserTutorialShown() {
        preferences.edit().putBoolean(TAG_IS_NEW_USER_TUTORIAL_SHOWN, true).apply()
    }

    override fun isNewUserTutorialShown() =
        preferences.getBoolean(TAG_IS_NEW_USER_TUTORIAL_SHOWN, false)

    override fun getInstallationIdentifier(): String? =
        preferences.getString(TAG_INSTALLATION_IDENTIFIER, null)

    /**
     * Defaults to true, so a fresh install counts as a first launch until setFirstLaunchDone
     * stores false.
     */
    override fun isFirstLaunch(): Boolean = preferences.getBoolean(TAG_IS_FIRST_LAUNCH, true)

    override fun setResetBelowAppCode(code: Int) {
        preferences.edit().putInt(TAG_RESET_BELLOW_APP_CODE, code).apply()
    }

    /**
     * Checks for the key, not its value. SharedPreferences treats putString with null as a
     * removal, so setting a null identifier makes this return false.
     */
    override fun hasInstallationIdentifier() = preferences.contains(TAG_INSTALLATION_IDENTIFIER)

    override fun setInstallationIdentifier(installationIdentifier: String?) {
        preferences.edit().putString(TAG_INSTALLATION_IDENTIFIER, installationIdentifier)
            .apply()
    }

    /**
     * Returns -1 when no code has ever been stored.
     */
    override fun getResetBelowAppCode(): Int = preferences.getInt(TAG_RESET_BELLOW_APP_CODE, -1)

    override fun setFirstLaunchDone() {
        preferences.edit().putBoolean(TAG_IS_FIRST_LAUNCH, false).apply()
    }

    override fun setTextExtraSize(size: Int) {
        preferences.edit().putInt(TAG_TEXT_EXTRA_SIZE, size).apply()
    }

    override fun getTextExtraSize(): Int = preferences.getInt(TAG_TEXT_EXTRA_SIZE, 0)

    /**
     * Reads and sets a one-time flag. The first call returns true and records the request; every
     * later call returns false while the file keeps the flag.
     */
    override fun shouldRequestNotifications(): Boolean {
        if (preferences.getBoolean(TAG_NOTIFICATIONS_REQUESTED, false)) return false
        preferences.edit().putBoolean(TAG_NOTIFICATIONS_REQUESTED, true).apply()
        return true
    }
}
