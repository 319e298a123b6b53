package prefs

/**
 * The app's own preferences (MirrorPreferences). Some callers use other names for the same
 * stored values; those forward to the names MirrorPreferences implements.
 */
interface UserPrefManager {
    fun markNewUserTutorialShown()
    fun isNewUserTutorialShown(): Boolean
    fun getInstallationIdentifier(): String?
    fun setInstallationIdentifier(installationIdentifier: String?)
    fun hasInstallationIdentifier(): Boolean
    fun isFirstLaunch(): Boolean
    fun setFirstLaunchDone()
    fun setResetBelowAppCode(code: Int)
    fun getResetBelowAppCode(): Int
    fun setTextExtraSize(size: Int)
    fun getTextExtraSize(): Int

    /** True until asked once: notifications are requested a single time. */
    fun shouldRequestNotifications(): Boolean

    fun markFirstLaunchDone() = setFirstLaunchDone()
    fun isTutorialShown(): Boolean = isNewUserTutorialShown()
    fun markTutorialShown() = markNewUserTutorialShown()
    fun getTextSize(): Int = getTextExtraSize()
    fun setTextSize(size: Int) = setTextExtraSize(size)
    fun getLastDatabaseResetVersion(): Int = getResetBelowAppCode()
    fun setLastDatabaseResetVersion(version: Int) = setResetBelowAppCode(version)
}
