/*
 * Sends a delete-account request through the proxy endpoint and reduces the HTTP response to a
 * flag saying whether the deletion request was accepted.
 */
package app.auth2

import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import com.jaltevio.auth.data.api.request.ProxyNewsApiBody
import deleteaccount.DeleteAccountResponse
import io.reactivex.Single
import logging.Logger
import result.Ok
import result.Result2

class DeleteAccountRepository(
    private val remoteService: LoginRadiusRemoteService.Endpoints
) {
    /**
     * A missing body or a missing flag gives Ok(false). This mapper never returns Err, so request
     * failures reach subscribers only through the Single's error path.
     */
    private fun toResult(body: DeleteAccountResponse?): Result2<Boolean, Throwable> {
        Logger.i("delete response: $body")
        return Ok(body?.isDeleteRequestAccepted ?: false)
    }

    fun deleteAccount(accountId: String, accessToken: String, newsApiKey: String): Single<Result2<Boolean, Throwable>> =
        remoteService
            .deleteAccount(
                ProxyNewsApiBody.ENDPOINT,
                ProxyNewsApiBody.body(accountId, accessToken),
                newsApiKey
            )
            .map { toResult(it.body()) }
}
