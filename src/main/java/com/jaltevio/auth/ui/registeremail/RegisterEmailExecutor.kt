/*
 * Runs a registration form that can span two pages: intents arrive through executeIntent, each
 * page is drawn by dispatching a Show message, and page changes, loading, navigation and
 * validation errors go out as labels. Values entered on both pages collect in formValues and are
 * submitted together through authNavigation.showProviders. Its callback either dispatches
 * Registered or sends the error back into the form. The page in stage decides which fields are
 * shown and validated, and showForm must run for a page before its values are submitted, because
 * validateValues looks up the validators that showForm registers. Field errors from the server are
 * kept and shown again each time a page is redrawn.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import app.auth.model.FieldValue
import app.auth.model.UserInfo
import app.auth.model.reportException
import auth.callbacks.UserFetchCallback
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Intent2
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Label
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Label.ChangePage
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Label.Navigate
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.Label.ShowErrorValidation
import com.jaltevio.auth.ui.registeremail.RegisterEmailStore.State
import store.BaseStore as BaseExecutor
import app.form.FieldValidator
import app.form.FormField
import app.form.FormSpec
import app.form.ValueSource
import kotlinx.coroutines.CoroutineDispatcher
import app.views.SignInView
import app.resources.StringIds
import result.Err
import result.Ok
import result.Result2
import app.auth4.AuthService
import tracking.AuthAnalytics
import app.login.consent.ErrorText

/**
 * The form state lives in this instance's fields, and the factory hands this same instance to the
 * store it creates.
 */
class RegisterEmailExecutor(
    private val ssoRepository: AuthService,
    private val authNavigation: SignInView,
    private val analytics: AuthAnalytics,
    private val registerFieldFactory: FormSpec,
    private val registerAdapter: ValueSource,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : BaseExecutor<Intent2, Unit, State, RegisterEmailMsg, Label>(mainContext) {

    // Page index: 0 for the main fields, 1 for the optional ones
    private var stage = 0

    /**
     * Set only after the server reports field errors; until then showFormErrors sees it
     * uninitialized and publishes nothing.
     */
    private lateinit var formValidationErrorFromApi : Map<String, ErrorText>
    /**
     * Values from both pages keyed by field id; a later value for the same id replaces the earlier
     * one, and initial Bundle values land here too.
     */
    private val formValues : MutableMap<String, FieldValue> = HashMap()
    /**
     * Entries are added by showForm and never removed, so after page 1 has been shown the
     * validators of both pages are present.
     */
    private val fieldValidators : MutableMap<String, Array<out FieldValidator>> = HashMap()
    /**
     * Cleared at the start of each validateValues call; it holds at most one error per field, from
     * the first validator that fails.
     */
    private val validationErrors : MutableMap<String, ErrorText> = HashMap()


    private fun registerValidators(fields: List<FormField>) {
        fields.forEach { fieldValidators[it.id] = it.validators }
    }

    /**
     * Moves only from page 0 to page 1 and does nothing on page 1; the label lets the UI switch
     * page before the new fields are dispatched.
     */
    private fun advanceStep() {
        if (stage == 1) return
        stage += 1
        publish(ChangePage(stage))
        showForm()
    }

    /**
     * Resumes single sign-on and tells the UI to navigate away; used by the Start intent and when
     * leaving page 0.
     */
    private fun finishRegistration() {
        ssoRepository.resumeSso()
        publish(Navigate)
    }

    /**
     * Submits every stored value with the adapter's source, and the outcome arrives later through
     * the callback. An exception thrown synchronously by showProviders becomes an UNEXPECTED_ERROR
     * AuthException.
     */
    private fun performRegistration() {
        publish(Label.Loading)
        val source = registerAdapter.source
        try {
            authNavigation.showProviders(formValues, source, object : UserFetchCallback {
                override fun onResult(userInfo: Result2<UserInfo, Throwable>) {
                    // The Ok branch reads the email from formValues, so an "email" entry must
                    // exist by then; the Err branch casts the error to AuthException.
                    when (userInfo) {
                        is Ok -> showEmailRegistered(userInfo.value, formValues["email"]!!.value)
                        is Err -> handleAuthError(userInfo.error as AuthException)
                    }
                }
            })
        } catch (e: Exception) {
            val authException: AuthException = AuthException.AuthExceptionBuilder(AuthExceptionType.UNEXPECTED_ERROR).build()
            handleAuthError(authException)
        }
    }

    /**
     * On page 0 the button reads continue when optional fields exist and register when none do;
     * page 1 always shows register. After the dispatch, any stored server errors are published
     * again.
     */
    private fun showForm() {
        val fields: List<FormField>
        val titleResId: Int
        val buttonResId: Int
        if (stage == 0) {
            fields = registerFieldFactory.getFields()
            titleResId = StringIds.trinity_mirror_register_form_title
            buttonResId = if (hasOptionalFields()) StringIds.trinity_mirror_register_email_continue_button else StringIds.trinity_mirror_register_email_register_button
        } else {
            fields = registerFieldFactory.getHiddenFields()
            titleResId = StringIds.trinity_mirror_register_form_optional_title
            buttonResId = StringIds.trinity_mirror_register_email_register_button
        }

        // validateValues fetches these validators with !!, so this registration must happen before
        // the page can be submitted.
        registerValidators(fields)
        dispatch(RegisterEmailMsg.Show(fields, formValues, titleResId, buttonResId))
        showFormErrors()
    }

    /**
     * Handles the GoBack intent: on page 0 it clears the session and ends the flow, and on page 1
     * it keeps the optional values entered so far and returns to page 0.
     */
    private fun onRegisterClicked(values: List<FieldValue>) {
        if (stage == 0) {
            ssoRepository.clearSession()
            finishRegistration()
        } else {
            storeFormValues(values)
            goBack()
        }
    }

    private fun goBack() {
        if (stage == 0) return
        stage -= 1
        publish(ChangePage(stage))
        showForm()
    }

    private fun hasOptionalFields() = registerFieldFactory.getHiddenFields().isNotEmpty()

    /**
     * Each Bundle key is stored as a string value, and a key whose value is not a string fails the
     * !!. A null Bundle leaves the values unchanged.
     */
    private fun loadInitValues(initValues: Bundle?) {
        initValues?.keySet()?.forEach {
            formValues[it] = FieldValue(it, initValues.getString(it)!!)
        }
    }

    private fun isRegisterField(fieldId: String) = registerFieldFactory.getFields().any { it.id == fieldId }

    /**
     * Field-related errors go back into the form and all others become an Error state; either way
     * the error is sent to analytics and reportException.
     */
    private fun handleAuthError(authException: AuthException) {
        if (authException.hasFieldsRelated) handleFormErrors(authException) else dispatch(RegisterEmailMsg.Error(authException))

        analytics.onSsoRegisterError(authException.exceptionType)
        reportException(authException)
    }

    /**
     * Example: on page 0 with optional fields present, valid values are stored and page 1 opens.
     * With no optional fields, or on page 1, registration is submitted. Invalid values publish the
     * errors that validateValues gathered.
     */
    private fun validateAndSubmit(values: List<FieldValue>) {
        if (validateValues(values)) {
            storeFormValues(values)
            if (hasOptionalFields() && stage == 0)  advanceStep() else performRegistration()
        } else {
            publish(ShowErrorValidation(validationErrors))
        }
    }

    /**
     * Pairs fieldsRelated with labels by index, so labels needs at least as many entries as
     * fields. If any error belongs to a page-0 field while page 1 is shown, it returns to page 0,
     * and showForm there publishes the stored errors; otherwise they are published at once.
     */
    private fun handleFormErrors(authException: AuthException) {
        val fields = authException.fieldsRelated
        val labels = authException.labels

        val errors = HashMap<String, ErrorText>()

        var isRegisterPage = false
        for (i in 0 until fields.size) {
            val field = fields[i]
            if (isRegisterField(field)) isRegisterPage = true
            errors[field] = ErrorText(message = labels[i])
        }

        formValidationErrorFromApi = errors
        if (isRegisterPage && stage != 0) {
            goBack()
        } else {
            publish(ShowErrorValidation(errors))
        }
    }

    private fun showFormErrors() {
        if (!::formValidationErrorFromApi.isInitialized) return
        publish(ShowErrorValidation(formValidationErrorFromApi))
    }

    /**
     * Sets the page without publishing a label or redrawing; a later ShowForm intent draws it.
     */
    private fun setStep(newStep: Int) {
        stage = newStep
    }

    private fun storeFormValues(values: List<FieldValue>) {
        values.forEach {
            formValues[it.field] = it
        }
    }

    /**
     * Example: on page 1, given one page-0 value and two optional values, only the two optional
     * ones are checked, each with the full list as context, and the page is valid only if both
     * pass. An empty or unmatched list is valid.
     */
    private fun validateValues(values: List<FieldValue>): Boolean {
        validationErrors.clear()

        val fields = if (stage == 0) registerFieldFactory.getFields() else registerFieldFactory.getHiddenFields()

        // Only the values of fields on the current page are validated; every one of them is checked
        val valid = values
            .filter{ field -> fields.any { it.id == field.field } }
            .map {
                val validators = fieldValidators[it.field]!!
                validateValue(validators, it, values)
            }.toList()

        return valid.all { result -> result == true }
    }

    /**
     * Stops at the first validator that returns a nonzero code and stores that validator's error
     * resource for the field; zero from every validator means valid.
     */
    private fun validateValue(validators: Array<out FieldValidator>, value: FieldValue, values: List<FieldValue>): Boolean {
        for (validator in validators) {
            val validatorErrorCode = validator.validate(value.value, values)
            val errorMsg = validatorErrorCode
            if (errorMsg != 0) {
                validationErrors[value.field] = ErrorText(
                    errorRes = validator.getErrorResId(errorMsg)
                )
                return false
            }
        }

        return true
    }

    /**
     * Sends each intent to its handler; getState is never read.
     */
    override fun executeIntent(intent: Intent2, getState: () -> State) {
        when(intent) {
            is Intent2.Start -> finishRegistration()
            is Intent2.InitValues -> loadInitValues(intent.initValues)
            is Intent2.RegisterClicked -> validateAndSubmit(intent.values)
            is Intent2.StoreValues -> storeFormValues(intent.values)
            is Intent2.InitPage -> setStep(intent.page)
            is Intent2.GoBack -> onRegisterClicked(intent.values)
            is Intent2.ShowForm -> showForm()
        }
    }

    private fun showEmailRegistered(acc: UserInfo, email: String) {
        dispatch(RegisterEmailMsg.Registered(acc, email))
    }

    companion object
}
