/*
 * Turns a ResetPassword intent into a series of Msg values. It first passes LabelSubmitting to w
 * and MsgLoading to s, then checks the two password entries locally. Only if they pass does it
 * collect the flow returned by AuthService.changePassword. Local validation errors, Err results
 * from the service and exceptions thrown while collecting all end as MsgFailure carrying an
 * AuthException, while an Ok result becomes MsgSuccess. The service flow runs on ioContext;
 * mainContext goes only to the base class constructor.
 */
package com.jaltevio.auth.ui.updatepassword

import app.auth.ErrorMapper
import app.auth4.AuthService
import app.auth.model.AuthException
import app.auth.model.AuthException.AuthExceptionBuilder
import app.auth.model.AuthExceptionType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import result.Err
import result.Ok
import result.Result2
import result.getErrorOrNull

class UpdatePasswordExecutor(
    private val ssoRepository: AuthService,
    private val errorMapper: ErrorMapper,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : j1.f_2<UpdatePasswordStore.Intent, Unit, UpdatePasswordStore.State, Msg, UpdatePasswordStore.Label>(mainContext) {

    override fun u(intent: UpdatePasswordStore.Intent, getState: () -> UpdatePasswordStore.State){
        when(intent){
            is UpdatePasswordStore.Intent.ResetPassword -> {
                w(UpdatePasswordStore.Label.LabelSubmitting)
                updatePassword(
                    intent.token,
                    intent.password,
                    intent.confirmPassword,
                    intent.notMatchingErrorText,
                    intent.notEmptyErrorText
                )
            }
        }
    }

    private fun validatePasswords(password: CharSequence, confirmPassword: CharSequence, notMatchingErrorText: String, notEmptyErrorText: String): Result2<Boolean, Throwable> {
        return when {
            // Equal non-empty entries pass, e.g. "abc" and "abc" give Ok(true); "abc" and "abd"
            // fall to the next branch and yield FIELDS_MUT_BE_EQUAL labelled with
            // notMatchingErrorText.
            password.isNotEmpty() && confirmPassword.isNotEmpty() && password == confirmPassword -> {
                return result.Ok(true)
            }
            password.isNotEmpty() && confirmPassword.isNotEmpty() -> {
                if (password != confirmPassword) {
                    return result.Err(
                        AuthExceptionBuilder(
                            AuthExceptionType.FIELDS_MUT_BE_EQUAL
                        ).addLabel(notMatchingErrorText)
                            .build()
                    )
                }
                result.Err(AuthExceptionBuilder(AuthExceptionType.UNEXPECTED_ERROR).build())
            }
            else -> {
                // Reached only when at least one entry is empty, so validateNotEmpty always
                // records one or two fields.
                result.Err(validateNotEmpty(password, confirmPassword, notEmptyErrorText))
            }
        }
    }

    /**
     * Adds one label per empty field; with both empty, labels holds notEmptyErrorText twice and
     * relatedFields holds password then confirm_password, so the two lists stay index-aligned.
     */
    private fun validateNotEmpty(password: CharSequence, confirmPassword: CharSequence, notEmptyErrorText: String): AuthException {
        val labels = mutableListOf<String>()
        val relatedFields = mutableListOf<String>()
        if (password.isEmpty()) {
            labels.add(notEmptyErrorText)
            relatedFields.add("password")
        }
        if (confirmPassword.isEmpty()) {
            labels.add(notEmptyErrorText)
            relatedFields.add("confirm_password")
        }
        return AuthExceptionBuilder(AuthExceptionType.FIELD_MUST_BE_NON_EMPTY)
            .addLabels(labels)
            .addFieldsRelated(relatedFields)
            .build()
    }

    private fun updatePassword(token: String, password: String, confirmPassword: String, notMatchingErrorText: String, notEmptyErrorText: String) {
        s(Msg.MsgLoading)
        // On a validation error the service is never called, and the only messages sent are
        // MsgLoading then MsgFailure.
        when (val validation = validatePasswords(password, confirmPassword, notMatchingErrorText, notEmptyErrorText)) {
            is result.Err -> s(Msg.MsgResult.MsgFailure(validation.error as AuthException))
            else -> ln.i_2.a(ssoRepository.changePassword(token, password, confirmPassword))
                .flowOn(ioContext)
                .onEach { result ->
                    when {
                        result is Ok -> {
                            s(Msg.MsgResult.MsgSuccess)
                        }
                    }
                    when {
                        result is Err -> s(Msg.MsgResult.MsgFailure(result.getErrorOrNull() as AuthException))
                    }
                }.catch { exception ->
                    s(Msg.MsgResult.MsgFailure(errorMapper.map(exception)))
                }.launchIn(v()) // launch flow in the coroutines scope
        }
    }
}
