/*
 * Declares the contract between the registration screen and its executor: the intents the UI
 * sends, the states the reducer produces, and one-off labels for page changes, navigation, loading
 * and validation errors.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import app.auth.model.AuthException
import app.auth.model.FieldValue
import app.form.FormField
import mvi.BaseViewModel
import app.login.consent.ErrorText

interface RegisterEmailStore : BaseViewModel<RegisterEmailStore.Intent2, RegisterEmailStore.State, RegisterEmailStore.Label> {

    sealed class Label {
        /**
         * page is 0 for the main fields and 1 for the optional ones, as the executor uses it.
         */
        class ChangePage(val page: Int) : Label()
        object Navigate : Label()
        object Loading : Label()

        /**
         * Keyed by field id; each entry holds either a server message or a validator's error
         * resource.
         */
        data class ShowErrorValidation(val errorValidator: Map<String, ErrorText>) : Label()
    }

    sealed class State {
        object Empty : State()
        data class Show(val registerFields: List<FormField>, val values: MutableMap<String, FieldValue>, val titleId: Int, val buttonLabel: Int) : State()
        data class Registered(val email: String) : State()
        data class Error(val authException: AuthException) : State()
    }

    sealed class Intent2 {
        data class RegisterClicked(val values: List<FieldValue>) : Intent2()
        data class StoreValues(val values: List<FieldValue>) : Intent2()
        /**
         * Carries the values of the page being left, so the executor keeps them when returning
         * from page 1.
         */
        data class GoBack(val values: List<FieldValue>) : Intent2()
        object ShowForm : Intent2()
        /**
         * Only sets the page; a ShowForm intent is needed to draw it.
         */
        data class InitPage(val page: Int) : Intent2()
        data class InitValues(val initValues: Bundle?) : Intent2()
        object Start : Intent2()
    }
}
