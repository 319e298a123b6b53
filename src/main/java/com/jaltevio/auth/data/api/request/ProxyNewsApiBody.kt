package com.jaltevio.auth.data.api.request

/**
 * The bodies and keys of the calls that go through the news proxy rather than to LoginRadius itself.
 * The tree holds no key or secret for these calls, so none is sent.
 */
object ProxyNewsApiBody {

    const val ENDPOINT = "proxy/account/delete"

    fun apiKey(): String = ""

    fun secretKey(): String = ""

    fun body(accountId: String, accessToken: String): Map<String, String> =
        mapOf("uid" to accountId, "access_token" to accessToken)

    fun refreshTokenBody(refreshToken: String): Map<String, String> = mapOf("refresh_token" to refreshToken)
}
