/*
 * Receives the chosen social network and performs login, reporting through UserResultCallback.
 */
package app.auth.model

import auth.callbacks.UserResultCallback
import com.jaltevio.domain.model.auth.LoginParams

interface SsoLoginCallback {

    fun onNetworkSelected(socialNetwork: SocialNetwork)

    fun login(params: LoginParams, callback: UserResultCallback)
}
