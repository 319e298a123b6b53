/*
 * Completes a Single with the user's profile. On success, the full profile is mapped to UserInfo
 * for the given publication name. On failure, the throwable is mapped through the repository's
 * errorMapper. Both paths call onSuccess, so errors arrive as Err values and the Single never
 * errors from here.
 */
package app.auth2

import app.auth.ProfileMapper
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import io.reactivex.SingleEmitter
import result.Err
import result.Ok
import result.Result2
import app.auth.model.UserInfo

class UserProfileHandler(
    private val publicationName: String,
    private val emitter: SingleEmitter<Result2<UserInfo, Throwable>>,
    private val repository: UserProfileRepository
) : AsyncHandler<LoginRadiusUltimateUserProfile> {

    override fun onSuccess(data: LoginRadiusUltimateUserProfile) {
        val userInfo = ProfileMapper.mapUltimateProfile(data, publicationName)
        emitter.onSuccess(Ok(userInfo))
    }

    override fun onFailure(throwable: Throwable, errorcode: String) {
        emitter.onSuccess(Err(repository.errorMapper.map(throwable)))
    }
}
