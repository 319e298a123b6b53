/*
 * Reads the full user profile for an access token as a Single of Result2<UserInfo>. readProfile
 * captures the query params and the publication name when it is called. Each subscription then
 * sends one readAllUserProfile request, and UserProfileHandler completes the Single, using this
 * repository's errorMapper on failure.
 */
package app.auth2

import app.auth.ErrorMapper
import app.auth.model.SsoConfig
import app.auth.model.UserInfo
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.resource.QueryParams
import io.reactivex.Single
import io.reactivex.SingleEmitter
import result.Result2

class UserProfileRepository(private val ssoConfig: SsoConfig, internal val errorMapper: ErrorMapper) {

    fun readProfile(accessToken: String): Single<Result2<UserInfo, Throwable>> {
        val params = QueryParams().apply { access_token = accessToken }
        val publicationName = ssoConfig.publicationName
        // Inside this lambda, this is the repository, which the handler needs so it can reach
        // errorMapper.
        return Single.create { emitter ->
            fetchProfile(params, publicationName, this, emitter)
        }
    }

    private fun fetchProfile(
        queryParams: QueryParams,
        publicationName: String,
        repository: UserProfileRepository,
        emitter: SingleEmitter<Result2<UserInfo, Throwable>>
    ) {
        AuthenticationAPI().readAllUserProfile(queryParams, UserProfileHandler(publicationName, emitter, repository))
    }
}
