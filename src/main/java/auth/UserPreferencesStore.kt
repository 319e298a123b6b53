/*
 * Persists one signed-in user's profile in a private SharedPreferences file and rebuilds it on
 * demand. Each UserInfo field is stored under its own key below USER_KEY. The provider set is
 * stored as a comma-joined list of provider keys, and the two booleans are stored as 0/1 ints
 * through FlagCodec. saveSession and getSessionResult must agree on key names and encodings. A
 * session counts as present whenever the file holds any entry at all.
 */
package auth

import android.content.Context
import android.content.SharedPreferences
import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import app.auth.model.SocialProvider
import app.auth.model.UserInfo
import app.auth4.UserSessionStore
import resources.R
import result.Err
import result.Ok
import result.Result2

class UserPreferencesStore(private val context: Context) : UserSessionStore {

    /**
     * Encodes booleans as ints for preferences: true becomes 1 and false becomes 0. On decoding
     * only 1 counts as true, so a stored 2 or -1 reads as false.
     */
    class FlagCodec() {
        fun intToBoolean(value: Int): Boolean {
            return value == 1
        }

        fun booleanToInt(value: Boolean): Int {
            return if (value) {
                1
            } else {
                0
            }
        }
    }

    /**
     * Removes every key in the file, so hasSession and hasUser both report false afterwards.
     */
    override fun clear() {
        getPreferences().edit().clear().apply()
    }

    override fun getSessionResult(): Result2<UserInfo, Throwable> {
        // With no stored entries the result is an Err carrying an UNEXPECTED_ERROR AuthException,
        // labelled with the generic error string.
        if (!hasStoredUser()) {
            val errorMessage = context.getString(R.string.trinity_mirror_error_generic_error)
            return Err(AuthException.AuthExceptionBuilder(AuthExceptionType.UNEXPECTED_ERROR)
                    .addLabel(errorMessage)
                    .build())
        }
        val preferences = getPreferences()
        // A missing string key reads as an empty string. nullToEmpty also guards the
        // platform-typed String? that getString returns.
        val email = nullToEmpty(preferences.getString("${USER_KEY}.email", ""))
        val name = nullToEmpty(preferences.getString("${USER_KEY}.name", ""))
        val lastName = nullToEmpty(preferences.getString("${USER_KEY}.lastName", ""))
        val imageUrl = nullToEmpty(preferences.getString("${USER_KEY}.imageUrl", ""))
        val nickName = nullToEmpty(preferences.getString("${USER_KEY}.nickname", ""))
        val uid = nullToEmpty(preferences.getString("${USER_KEY}.uid", ""))
        // Providers are parsed back from the comma list. An unrecognised entry makes keyToProvider
        // throw, and that exception leaves this method as a throw rather than as an Err.
        val providers = parseProviders(preferences.getString("${USER_KEY}.providers", ""))
        // A missing int key defaults to 0, which decodes to false.
        val isVerified = preferences.getInt("${USER_KEY}.state", 0)
        val isDeleted = preferences.getInt("${USER_KEY}.deleted", 0)
        return Ok(UserInfo(uid = uid,
                name = name,
                lastName = lastName,
                email = email,
                imageUrl = imageUrl,
                nickName = nickName,
                providers = providers,
                isVerified = flagCodec.intToBoolean(isVerified),
                isDeleted = flagCodec.intToBoolean(isDeleted)))
    }

    override fun hasSession(): Boolean {
        return hasStoredUser()
    }

    /**
     * Unlike hasSession, this requires a non-empty stored nickname. A session saved with a blank
     * nickname therefore counts as a session but not as a user.
     */
    override fun hasUser(): Boolean {
        val nick = nullToEmpty(getPreferences().getString("${USER_KEY}.nickname", ""))
        if (nick.isNotEmpty()) {
            return true
        }
        return false
    }

    /**
     * Writes all fields in one editor batch. Example: a provider set iterating Google then Email
     * is stored as "${PROVIDER_KEY}.gmail,${PROVIDER_KEY}.email".
     */
    override fun saveSession(userInfo: UserInfo) {
        val editor = getPreferences().edit()
        editor.putString("${USER_KEY}.email", userInfo.email)
        editor.putString("${USER_KEY}.name", userInfo.name)
        editor.putString("${USER_KEY}.lastName", userInfo.lastName)
        editor.putString("${USER_KEY}.imageUrl", userInfo.imageUrl)
        editor.putString("${USER_KEY}.nickname", userInfo.nickName)
        editor.putString("${USER_KEY}.uid", userInfo.uid)
        val providersString = joinProviders(userInfo.providers)
        editor.putString("${USER_KEY}.providers", providersString)
        editor.putInt("${USER_KEY}.state", flagCodec.booleanToInt(userInfo.isVerified))
        editor.putInt("${USER_KEY}.deleted", flagCodec.booleanToInt(userInfo.isDeleted))
        editor.apply()
    }

    override fun replaceSession(userInfo: UserInfo) {
        // Mutates the caller's UserInfo by setting isDeleted, then saves it over the existing
        // entries.
        userInfo.isDeleted = true
        saveSession(userInfo)
    }

    /**
     * The when is exhaustive and has no else branch, so adding a SocialProvider requires a branch
     * here and a matching one in keyToProvider.
     */
    private fun providerKey(accountType: SocialProvider): String {
        return when (accountType) {
            SocialProvider.GoogleProvider -> "${PROVIDER_KEY}.gmail"
            SocialProvider.FacebookProvider -> "${PROVIDER_KEY}.facebook"
            SocialProvider.TwitterProvider -> "${PROVIDER_KEY}.twitter"
            SocialProvider.EmailProvider -> "${PROVIDER_KEY}.email"
            SocialProvider.AppleProvider -> "${PROVIDER_KEY}.apple"
        }
    }

    /**
     * Reverses providerKey; any other string throws IllegalArgumentException.
     */
    private fun keyToProvider(input: String): SocialProvider {
        return when (input) {
            "${PROVIDER_KEY}.gmail" -> SocialProvider.GoogleProvider
            "${PROVIDER_KEY}.facebook" -> SocialProvider.FacebookProvider
            "${PROVIDER_KEY}.twitter" -> SocialProvider.TwitterProvider
            "${PROVIDER_KEY}.email" -> SocialProvider.EmailProvider
            "${PROVIDER_KEY}.apple" -> SocialProvider.AppleProvider
            else -> throw IllegalArgumentException("Unknown input: $input")
        }
    }

    /**
     * Null or empty input gives an empty set, so a user saved with no providers round-trips.
     * Otherwise, duplicate entries collapse in toSet.
     */
    private fun parseProviders(input: String?): Set<SocialProvider> {
        if (input == null || input.isEmpty()) {
            return setOf()
        }
        return input
                .split(",")
                .map { keyToProvider(it) }
                .toSet()
    }

    /**
     * An empty set yields an empty string, which parseProviders reads back as no providers. The
     * keys contain no commas, so splitting on commas recovers them.
     */
    private fun joinProviders(providers: Set<SocialProvider>): String {
        return providers.joinToString(",") { providerKey(it) }
    }

    private fun nullToEmpty(value: String?): String {
        if (value == null) {
            return ""
        }
        return value
    }

    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences(USER_PREFERENCES_KEY, Context.MODE_PRIVATE)
    }

    /**
     * Returns true when the file holds any key at all, not only the user keys.
     */
    private fun hasStoredUser(): Boolean {
        val map = getPreferences().all
        if (map.isNotEmpty()) {
            return true
        }
        return false
    }

    companion object {
        private const val USER_PREFERENCES_KEY = "trinity.mirror.user.preferences"
        private const val USER_KEY = "trinity.mirror.user"
        /**
         * This equals the key under which the provider list is stored, so each stored provider
         * entry begins with that key, then a dot and a provider name.
         */
        private const val PROVIDER_KEY = "${USER_KEY}.providers"
        /**
         * A single stateless codec shared by all instances.
         */
        private val flagCodec = FlagCodec()
    }

}// end class
