/*
 * Sends registration form values through AuthRepository.register2 and reports the outcome to a
 * UserFetchCallback. submit maps the values to a registration object, applies the scheduler
 * transformer and subscribes. An Ok result is turned into a user by registerMapper, an Err passes
 * its error on unchanged, and a stream error goes through ErrorMapper.
 */
package app.auth

import app.auth.model.FieldValue
import app.auth.model.FieldValueSubmitter
import app.auth.model.UserInfo
import app.form.ResponseMapper
import app.resources.AuthRepository
import scheduling.SchedulerProvider
import rx.SubscriptionHandle
import auth.callbacks.UserFetchCallback
import io.reactivex.w_2
import result.Err
import result.Ok
import result.Result2 as Result
import result.getErrorOrNull

class RegisterRepository constructor(
	private val loginRadius: AuthRepository,
	private val registerMapper: ResponseMapper<LoginRadiusRegistrationObject>,
	private val errorMapper: ErrorMapper,
	private val schedulerProvider: SchedulerProvider
) : FieldValueSubmitter {

    override fun submit(fieldValues: Map<String, FieldValue>, registerCallback: UserFetchCallback) {
        val observableRegister = loginRadius
            .register2(registerMapper.fromFieldValues(fieldValues))
            .compose(applySchedulers())

        // Each call replaces the stored handle with the new subscription.
        subscription = observableRegister.subscribe(
            { result: Result<UserInfo, Throwable> ->
                emitResult(result, fieldValues, registerCallback)
            },
            { throwable: Throwable ->
                emitError(throwable, registerCallback)
            }
        )
    }

	/**
	 * Assigned on each submit; being lateinit, it holds no value until the first submit.
	 */
	private lateinit var subscription: SubscriptionHandle

	private fun emitResult(
		result: Result<UserInfo, Throwable>,
		fieldValues: Map<String, FieldValue>,
		callback: UserFetchCallback
	) {
		// On success the user is rebuilt from the submitted field values, not from the response
		if (result is Ok) {
			// fromFieldValues runs a second time here, and toModel converts its output.
			val response = registerMapper.fromFieldValues(fieldValues).let(registerMapper::toModel)
			callback.onResult(Ok(response))
		}
		if (result is Err) {
			// Unlike stream errors, this error does not pass through ErrorMapper.
			callback.onResult(Err(getErrorOrNull(result)!!))
		}
	}

	private fun emitError(throwable: Throwable, callback: UserFetchCallback) {
		callback.onResult(Err(errorMapper.map(throwable)))
	}

	private fun <T> applySchedulers(): w_2<T, T> {
		return schedulerProvider.schedulerTransformer()
	}

}
