/*
 * Builds the consent form navigation from a context that serves as both the activity and the form
 * callbacks.
 */
package app.ump

import android.app.Activity
import android.content.Context
import app.views.FormView
import consent.ConsentManager

object UmpNavigationFactory {

    fun createUmpNavigation(context:Context): FormView {
        // The context must be an Activity that also implements FormView.FormCallbacks, or one of
        // these casts throws ClassCastException.
        val activity = context as Activity
        val formCallbacks = context as FormView.FormCallbacks
        return ConsentManager(activity, formCallbacks)
    }
}
