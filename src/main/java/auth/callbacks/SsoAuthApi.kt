/*
 * SSO contract: records an AuthException as an event, and takes a nullable-user sign-in result
 * with its SSO event origin.
 */
package auth.callbacks

import app.auth.model.AuthException
import app.auth.model.UserInfo
import com.jaltevio.domain.model.auth.SsoEvent
import result.Result2

interface SsoAuthApi {
    fun trackEvent(exception: AuthException)
    fun signInWithSso(result: Result2<UserInfo?, Throwable>, origin: SsoEvent.SsoEventOrigin)
}
