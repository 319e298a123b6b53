package prefs

/**
 * The app's own user preferences (implemented by app.mirror.cache.MirrorPreferences).
 */
interface UserPrefManager {
    fun markNewUserTutorialShown()
    fun isNewUserTutorialShown(): Boolean
    fun getInstallationIdentifier(): String?
    fun isFirstLaunch(): Boolean
    fun setResetBelowAppCode(code: Int)
    fun hasInstallationIdentifier(): Boolean
    fun setInstallationIdentifier(installationIdentifier: String?)
    fun getResetBelowAppCode(): Int
    fun setFirstLaunchDone()
    fun setTextExtraSize(size: Int)
    fun getTextExtraSize(): Int
}
