/*
 * Turns a failure from an auth call into an AuthException that carries a type, user-facing labels,
 * related field names and the server's description. map first handles an empty message, then
 * checks for network causes, and otherwise parses the message text as a JSON error body with Gson.
 * The body's numeric errorCode picks the type through mapErrorCode. The type then decides whether
 * labels come from string resources, from the response, or from its per-field errors. A message
 * Gson cannot parse ends as UNEXPECTED_ERROR with the throwable attached.
 */
package app.auth

import android.content.Context
import android.text.TextUtils
import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import app.auth.model.AuthExceptionType.*
import app.auth.session.R
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jaltevio.auth.data.api.response.LoginRadiusErrorResponse
import java.io.IOException
import java.net.UnknownHostException

class ErrorMapper constructor(
    private val context: Context) {

	fun map(throwable: Throwable): AuthException {
		// TextUtils.isEmpty is true for both null and "", so the message!! below never sees null.
		// Because this check runs first, a network failure without a message is reported as
		// EMPTY_ERROR_RESPONSE, not as a network error.
		if (TextUtils.isEmpty(throwable.message)) {
			return AuthException
				.AuthExceptionBuilder(AuthExceptionType.EMPTY_ERROR_RESPONSE)
				.setThrowable(throwable)
				.build()
		}

		// Runs before parsing, so a cause of UnknownHostException or any other IOException returns
		// here and its message is never read as JSON.
		val networkException = mapNetworkError(throwable)

		if (networkException != null) {
			return networkException
		}

		try {
			val errorResponse = parseResponse(throwable.message!!)
			val observedErrorType = mapErrorCode(errorResponse.errorCode)
			val labels = buildErrorMessages(observedErrorType, errorResponse)
			// Field names come from the raw errorCode and the response's errors, not from the
			// mapped type.
			val fieldsRelated = buildFieldErrors(errorResponse)
			val responseDescription = errorResponse.description

			return AuthException.AuthExceptionBuilder(observedErrorType)
				.addLabels(labels)
				.addFieldsRelated(fieldsRelated)
				.setServerResponse(responseDescription)
				.build()
		} catch (jsonException: JsonParseException) {
			// Gson's syntax errors extend JsonParseException, so malformed text lands here and
			// keeps the original throwable.
			return AuthException.AuthExceptionBuilder(AuthExceptionType.UNEXPECTED_ERROR).setThrowable(throwable).build()
		}
	}

	private fun mapNetworkError(throwable: Throwable): AuthException? {
		// Looks only at the cause. UnknownHostException must be tested first because it is itself
		// an IOException. A null or any other cause gives null, and map goes on to parsing.
		return when(throwable.cause) {
			is UnknownHostException -> {
				val errorMessage =
					context.getString(R.string.trinity_mirror_error_no_connection)

				return AuthException.AuthExceptionBuilder(AuthExceptionType.ERROR_NO_INTERNET_CONNECTION)
					.addLabel(errorMessage)
					.build()
			}
			is IOException -> {
				return AuthException.AuthExceptionBuilder(AuthExceptionType.UNEXPECTED_ERROR)
					.setThrowable(throwable)
					.build()
			}
			else -> null
		}
	}

	/**
	 * Each type takes its labels from one source: a string resource, the response's description
	 * (message for INVALID_ARGUMENT's neighbour INVALID_ACCOUNT_ID), or every per-field message
	 * for INVALID_ARGUMENT. For example, code 966 maps to ERROR_INVALID_LOGIN_OR_PASSWORD and
	 * yields one resource label. Types with no branch, such as ACCOUNT_HAS_BEEN_LOCKED or
	 * UNEXPECTED_ERROR, get the generic label.
	 */
	private fun buildErrorMessages(authExceptionType: AuthExceptionType, response: LoginRadiusErrorResponse): List<String> {
		val labels = arrayListOf<String>()

		when (authExceptionType) {
			ERROR_INVALID_LOGIN_OR_PASSWORD -> {
				val errorMessage = context.getString(R.string.trinity_mirror_error_invalid_login_or_pass)
				labels.add(errorMessage)
			}
			TOO_MANY_VERIFICATION_EMAILS -> {
				val errorMessage = context.getString(R.string.trinity_mirror_error_email_limit_reached)
				labels.add(errorMessage)
			}
			USERNAME_ALREADY_REGISTERED -> labels.add(response.description)
			EMAIL_IS_NOT_VERIFIED -> labels.add(response.description)
			ACCOUNT_DOES_NOT_EXIST -> labels.add(response.description)
			INVALID_EMAIL_ADDRESS -> {
				val errorMessage = context.getString(R.string.trinity_mirror_error_invalid_email_address)
				labels.add(errorMessage)
			}
			ACCOUNT_ALREADY_EXIST -> {
				val errorMessage = context.getString(R.string.trinity_mirror_error_invalid_email)
				labels.add(errorMessage)
			}
			EMAIL_ALREADY_VERIFIED -> labels.add(response.description)
			ACCOUNT_BLOCKED -> labels.add(response.description)
			VERIFICATION_LINK_EXPIRED -> labels.add(response.description)
			INVALID_EMAIL_VERIFICATION_LINK -> labels.add(response.description)
			ALREADY_USED_VERIFICATION_LINK -> labels.add(response.description)
			TOO_SIMILAIR_PASSWORD_AS_OLD -> labels.add(response.description)
			MISSED_REQUIRED_PARAM -> labels.add(response.description)
			CONSENT_NOT_SUBMITTED -> labels.add(response.description)
			WEAK_PASSWORD -> labels.add(response.description)
			EXPIRED_TOKEN -> {
				val errorMessage = context.getString(R.string.trinity_mirror_error_expired_token)
				labels.add(errorMessage)
			}
			INVALID_ARGUMENT -> {
				// Adds nothing when the response has no errors, so the label list can end up
				// empty.
				labels.addAll(collectErrorMessages(response))
			}
			INVALID_ACCOUNT_ID -> labels.add(response.message)
			else -> {
				val errorMessage = context.getString(app.common.R.string.trinity_mirror_error_generic_error)
				labels.add(errorMessage)
			}
		}

		return labels
	}

	/**
	 * Codes 936 and 1216 name one field directly. For any other code, each errors entry adds
	 * "password" for a password field or "error : <fieldName>" otherwise, so an entry for "email"
	 * gives "error : email". Null errors give an empty list.
	 */
	private fun buildFieldErrors(loginRadiusError: LoginRadiusErrorResponse): List<String> {
		val fieldErrors = arrayListOf<String>()

		when (loginRadiusError.errorCode) {
			936 -> fieldErrors.add("email")
			1216 -> fieldErrors.add("password")
			else ->
				loginRadiusError.errors?.map { error ->
					when (error.fieldName) {
						"password" -> fieldErrors.add("password")
						else -> fieldErrors.add("error : ${error.fieldName}")
					}
				}
		}

		return fieldErrors
	}

	private fun parseResponse(error: String): LoginRadiusErrorResponse {
		return Gson().fromJson(error, LoginRadiusErrorResponse::class.java)
	}

	private fun collectErrorMessages(response: LoginRadiusErrorResponse): List<String> {
		val labelData = arrayListOf<String>()

		response.errors?.forEach {
			labelData.add(it.errorMessage)
		}

		return labelData
	}

	/**
	 * Codes not listed become UNEXPECTED_ERROR. Code 936, for example, becomes
	 * ACCOUNT_ALREADY_EXIST, which gets the invalid-email resource label and the field "email".
	 */
	private fun mapErrorCode(errorCode: Int): AuthExceptionType {
		return when (errorCode) {
			906 -> AuthExceptionType.EXPIRED_TOKEN
			966 -> AuthExceptionType.ERROR_INVALID_LOGIN_OR_PASSWORD
			1098 -> AuthExceptionType.ACCOUNT_HAS_BEEN_LOCKED
			991 -> AuthExceptionType.ACCOUNT_BLOCKED
			970 -> AuthExceptionType.EMAIL_IS_NOT_VERIFIED
			1017 -> AuthExceptionType.USERNAME_ALREADY_REGISTERED
			1038 -> AuthExceptionType.INVALID_EMAIL_ADDRESS
			908 -> AuthExceptionType.MISSED_REQUIRED_PARAM
			1039 -> AuthExceptionType.INVALID_ACCOUNT_ID
			938 -> AuthExceptionType.ACCOUNT_DOES_NOT_EXIST
			936 -> AuthExceptionType.ACCOUNT_ALREADY_EXIST
			1114 -> AuthExceptionType.RECORD_NOT_FOUND
			1025 -> AuthExceptionType.EMAIL_ALREADY_VERIFIED
			975 -> AuthExceptionType.VERIFICATION_LINK_EXPIRED
			973 -> AuthExceptionType.INVALID_EMAIL_VERIFICATION_LINK
			974 -> AuthExceptionType.ALREADY_USED_VERIFICATION_LINK
			1122 -> AuthExceptionType.TOO_MANY_VERIFICATION_EMAILS
			1130 -> AuthExceptionType.LOGIN_SERVICE_DISABLED
			1015 -> AuthExceptionType.TOO_SIMILAIR_PASSWORD_AS_OLD
			1134 -> AuthExceptionType.INVALID_ARGUMENT
			1226 -> AuthExceptionType.CONSENT_NOT_SUBMITTED
			1216 -> AuthExceptionType.WEAK_PASSWORD
			else -> AuthExceptionType.UNEXPECTED_ERROR
		}
	}
}
