/*
 * Checks whether a nickname is free and reports the result as a Single of Result2<Boolean>.
 * Ok(true) means available, and Err carries an AuthException tied to the nickname field. Blank
 * input is rejected locally without any request. Otherwise each subscription makes one
 * checkUsernameAvailability call, which feeds UsernameAvailabilityHandler, and the handler calls
 * back into toResult.
 */
package app.auth2

import android.content.Context
import app.auth.ErrorMapper
import app.auth.model.AuthException.AuthExceptionBuilder
import app.auth.model.AuthExceptionType
import app.auth.session.R
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.CheckAvailability
import io.reactivex.Single
import io.reactivex.SingleEmitter
import result.Err
import result.Ok
import result.Result2

class UsernameAvailabilityRepository {
    /**
     * Internal so that the handler can share it. When isExist is true the name is taken, which
     * gives Err with the existing-username label and the field nickname. When it is false the
     * result is Ok(true), so Ok(false) is never produced.
     */
    internal fun toResult(response: CheckAvailability, context: Context): Result2<Boolean, Throwable> {
        return if (response.isExist) {
            Err(AuthExceptionBuilder(AuthExceptionType.ERROR_INVALID_NICKNAME)
                .addLabel(context.getString(R.string.trinity_mirror_error_exist_username))
                .addFieldRelated("nickname")
                .build())
        } else {
            Ok(true)
        }
    }

    fun checkNicknameAvailability(
        nickname: String?,
        errorMapper: ErrorMapper,
        context: Context
    ): Single<Result2<Boolean, Throwable>> {
        // Null, empty or whitespace-only input, such as "  ", returns the same taken-name error as
        // toResult without contacting the server.
        if (nickname.isNullOrBlank()) {
            return Single
                .just(Err(AuthExceptionBuilder(AuthExceptionType.ERROR_INVALID_NICKNAME)
                    .addLabel(context.getString(R.string.trinity_mirror_error_exist_username))
                    .addFieldRelated("nickname")
                    .build()))
        }

        val params = QueryParams().apply {
            username = nickname
        }

        // The request is sent only on subscription. The handler always finishes with onSuccess and
        // carries an Err on failure.
        return Single.create<Result2<Boolean, Throwable>> { emitter ->
            checkAvailability(
                params = params,
                repository = this,
                context = context,
                errorMapper = errorMapper,
                emitter = emitter
            )
        }
    }

    private fun checkAvailability(
        params: QueryParams,
        repository: UsernameAvailabilityRepository,
        context: Context,
        errorMapper: ErrorMapper,
        emitter: SingleEmitter<Result2<Boolean, Throwable>>
    ) {
        AuthenticationAPI().checkUsernameAvailability(
            params,
            UsernameAvailabilityHandler(
                emitter = emitter,
                repository = repository,
                context = context,
                errorMapper = errorMapper
            )
        )
    }

}
