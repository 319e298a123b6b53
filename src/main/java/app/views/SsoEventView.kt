/*
 * A navigation listener reporting sign-on cancellation, failures, messages and the state for an
 * origin.
 */
package app.views

import app.navigation.NavigationListener
import com.jaltevio.domain.model.auth.SsoEvent

interface SsoEventView: NavigationListener {

    fun onSsoCancelled()

    fun showSsoFailure(message: String)

    fun showMessage(message: String)

    fun showSsoState(origin: SsoEvent.SsoEventOrigin)
}
