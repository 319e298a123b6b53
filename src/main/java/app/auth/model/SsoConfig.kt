/*
 * Holds the keys, site and publication names, and URLs used to set up sign-in.
 */
package app.auth.model

data class SsoConfig(
    val apiKey: String,
    val newsApiKey: String,
    val siteName: String,
    val publicationName: String,
    val verificationUrl: String,
    val forgotPasswordUrl: String,
    val appDomainUrl: String
) {
    companion object
}
