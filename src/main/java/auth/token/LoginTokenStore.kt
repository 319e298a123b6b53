/*
 * Wraps the LoginRadius SDK's LoginUtil for login state, the access token and logout. A refresh
 * token is kept separately in an RxJava2 Preferences DataStore. Writing the refresh token is
 * fire-and-forget. Reading it gives a Flowable that emits the stored value and each later change.
 */
package auth.token

import android.annotation.SuppressLint
import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.rxjava2.PreferencesKeys
import androidx.datastore.preferences.rxjava2.RxPreferenceDataStoreBuilder
import com.loginradius.androidsdk.resource.LoginUtil
import io.reactivex.Flowable
import io.reactivex.Single

class LoginTokenStore(private val context: Context) {

    companion object {

        private const val DATA_STORE_NAME = "loginradius_refresh_token"

        private const val REFRESH_TOKEN_KEY: String = "key_refresh_token"

    }

    /**
     * Lazy, so LoginUtil is only built when one of the login methods is first called.
     */
    private val loginUtil: LoginUtil by lazy { LoginUtil(context) }

    fun isLoggedIn(): Boolean = loginUtil.isLogin

    fun login(token: String) {
        loginUtil.setLogin(token)
    }

    fun getAccessToken(): String = loginUtil.accessToken

    fun logout(accessToken: String) {
        loginUtil.logout(accessToken) { cookieExist, tokenExist, errorResponse ->
        }
    }

    /**
     * Built eagerly when the class is constructed, under the fixed DATA_STORE_NAME file.
     */
    private val dataStore = RxPreferenceDataStoreBuilder(
        context, DATA_STORE_NAME
    ).build()

    /**
     * Returns at once; the write runs asynchronously, and the caller can't observe when it
     * completes or whether it failed.
     */
    @SuppressLint("CheckResult")
    fun setRefreshToken(refreshToken: String) {
        val preferencesKey = PreferencesKeys.stringKey(REFRESH_TOKEN_KEY)

        // Copies the current preferences and sets only the refresh token key, so any other keys in
        // the store keep their values.
        dataStore.updateDataAsync { preferences ->
            Single.just(preferences.toMutablePreferences().apply {
                set(preferencesKey, refreshToken)
            })
        }.subscribe()

    }

    fun getRefreshToken(): Flowable<String> = dataStore.data()
            .map(
                StringPreferenceReader(
                    PreferencesKeys.stringKey(
                        REFRESH_TOKEN_KEY
                    )
                )
            )

    private class StringPreferenceReader(private val key: Preferences.Key<String>) :
            Function1<Preferences, String> {

        // A missing key yields "", so the stream always emits a String, and an unset token looks
        // the same as an empty stored one.
        override fun invoke(preferences: Preferences): String = preferences[key] ?: ""

    }

}
