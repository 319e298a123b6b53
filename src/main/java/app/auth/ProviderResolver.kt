/*
 * Maps provider names of the form "<network>_<publicationName>" to the app's social types for one
 * publication. filterProviders drops apple_ names and names not ending in "_publicationName", both
 * case-insensitively, then resolves each remaining name through resolveProvider. toAuthType maps a
 * single name string and also accepts "EMAIL".
 */
package app.auth

import app.auth.model.SocialNetwork
import app.auth.model.SocialProvider
import com.loginradius.androidsdk.response.socialinterface.Provider
import java.util.Locale

object ProviderResolver {

    fun filterProviders(
        providers: List<Provider>,
        publicationName: String
    ): List<SocialNetwork> {
        // A name that passes both filters but is not one of the four networks, such as
        // "linkedin_x" for publication "x", makes resolveProvider throw for the whole list.
        return providers
            .filter { !it.name.startsWith("apple_", ignoreCase = true) }
            .filter { it.name.endsWith("_$publicationName", ignoreCase = true) }
            .map { resolveProvider(it, publicationName) }
    }

    fun toAuthType(provider: String, publicationName: String): SocialProvider {
        return when {
            // Only "EMAIL" ignores case. The other names are compared exactly with the lowercased
            // form, so with publication "Daily" only "facebook_daily" matches and "Facebook_daily"
            // throws.
            provider.equals("EMAIL", ignoreCase = true) -> SocialProvider.EmailProvider
            provider.equals("facebook_$publicationName".lowercase(Locale.UK)) ->
                SocialProvider.FacebookProvider
            provider.equals("twitter_$publicationName".lowercase(Locale.UK)) ->
                SocialProvider.TwitterProvider
            provider.equals("google_$publicationName".lowercase(Locale.UK)) ->
                SocialProvider.GoogleProvider
            provider.equals("apple_$publicationName".lowercase(Locale.UK)) ->
                SocialProvider.AppleProvider
            else -> throw IllegalArgumentException("unknown provider: $provider")
        }
    }

    private fun resolveProvider(provider: Provider, publicationName: String): SocialNetwork {
        // Both sides are lowercased, so matching ignores case, while the providerName that gets
        // set keeps publicationName's original case.
        return when (provider.name.lowercase(Locale.UK)) {
            "facebook_$publicationName".lowercase(Locale.UK) -> {
                SocialNetwork.FACEBOOK
                    .apply { providerName = "facebook_$publicationName" }
            }
            "google_$publicationName".lowercase(Locale.UK) -> {
                SocialNetwork.GOOGLE
                    .apply { providerName = "google_$publicationName" }
            }
            "twitter_$publicationName".lowercase(Locale.UK) -> {
                SocialNetwork.TWITTER
                    .apply { providerName = "twitter_$publicationName" }
            }
            "apple_$publicationName".lowercase(Locale.UK) -> {
                SocialNetwork.APPLE
                    .apply { providerName = "apple_$publicationName" }
            }
            else -> throw IllegalArgumentException("unknown provider ${provider.name}")
        }
    }
}
