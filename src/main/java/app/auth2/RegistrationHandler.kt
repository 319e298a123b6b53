/*
 * Adapts the register SDK callback to an emitter of Result2<UserInfo>. Success becomes the user
 * model built from the submitted registration request, and failure becomes the error produced by
 * errorMapper.
 */
package app.auth2

import app.auth.ErrorMapper
import app.auth.LoginRadiusRegistrationObject as RegistrationRequest
import app.auth.model.UserInfo
import app.form.ResponseMapper
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.response.register.RegisterResponse
import io.reactivex.ObservableEmitter
import result.Err
import result.Ok
import result.Result2

class RegistrationHandler(
    private val registerMapper: ResponseMapper<RegistrationRequest>,
    private val loginRadiusRegistrationObject: RegistrationRequest,
    private val emitter: ObservableEmitter<Result2<UserInfo, Throwable>>,
    private val errorMapper: ErrorMapper
) : AsyncHandler<RegisterResponse> {

    /**
     * The response data is ignored because the model comes from the request object. Neither
     * callback completes the stream, so subscribers get one item and no completion.
     */
    override fun onSuccess(data: RegisterResponse) {
        emitter.onNext(Ok(registerMapper.toModel(loginRadiusRegistrationObject)))
    }

    override fun onFailure(error: Throwable, errorcode: String) {
        emitter.onNext(Err(errorMapper.map(error)))
    }

}
