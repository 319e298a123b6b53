/*
 * Maps each SocialNetwork to one singleton provider object. EmailProvider has no network, so
 * create() never returns it. The when covers the whole enum, so a new network needs a branch here.
 */
package app.auth.model

sealed class SocialProvider {

    object EmailProvider : SocialProvider()
    object GoogleProvider : SocialProvider()
    object FacebookProvider : SocialProvider()
    object TwitterProvider : SocialProvider()
    object AppleProvider : SocialProvider()

    companion object {

        fun create(socialNetwork: SocialNetwork): SocialProvider {
            return when (socialNetwork) {
                SocialNetwork.GOOGLE -> GoogleProvider
                SocialNetwork.FACEBOOK -> FacebookProvider
                SocialNetwork.TWITTER -> TwitterProvider
                SocialNetwork.APPLE -> AppleProvider
            }
        }
    }
}
