/*
 * Completes an availability Single from the SDK's username check. Success is passed to the
 * repository's toResult, so a taken name becomes Err and a free one becomes Ok(true). Failure
 * always produces Err: an UnknownHostException becomes a no-internet AuthException with a
 * localized label, and any other throwable goes through errorMapper.
 */
package app.auth2

import android.content.Context
import app.auth.ErrorMapper
import app.auth.model.AuthException
import app.auth.model.AuthException.AuthExceptionBuilder
import app.auth.model.AuthExceptionType
import app.auth.session.R
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.response.CheckAvailability
import io.reactivex.SingleEmitter
import java.net.UnknownHostException
import result.Err
import result.Result2

class UsernameAvailabilityHandler(
    private val emitter: SingleEmitter<Result2<Boolean, Throwable>>,
    private val repository: UsernameAvailabilityRepository,
    private val context: Context,
    private val errorMapper: ErrorMapper
) : AsyncHandler<CheckAvailability> {

    override fun onFailure(throwable: Throwable, errorcode: String) {
        val authException: AuthException
        // This check comes first so that host-resolution failures get the no-connection type
        // instead of the generic mapping.
        if (throwable is UnknownHostException) {
            authException = AuthExceptionBuilder(AuthExceptionType.ERROR_NO_INTERNET_CONNECTION)
                .addLabel(context.getString(R.string.trinity_mirror_error_no_connection))
                .build()
        } else {
            authException = errorMapper.map(throwable)
        }

        // Errors are delivered as values through onSuccess, so the Single itself never errors.
        emitter.onSuccess(Err(authException))
    }

    override fun onSuccess(data: CheckAvailability) {
        val availabilityResult = repository.toResult(data, context)
        emitter.onSuccess(availabilityResult)
    }

}
