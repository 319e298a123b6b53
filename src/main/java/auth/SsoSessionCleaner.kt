/*
 * Clears the session by logging out with the stored access token. It does nothing when no user is
 * logged in.
 */
package auth

import auth.token.LoginTokenStore

class SsoSessionCleaner(
    private val ssoTokenUtil: LoginTokenStore
) : SessionCleaner {
    override fun clear() {
        if (ssoTokenUtil.isLoggedIn()) {
            ssoTokenUtil.logout(ssoTokenUtil.getAccessToken())
        }
    }
}
