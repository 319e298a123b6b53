/*
 * Gives each sign-in network its display resources: name string, icon, background colour and text
 * colour. textColor stays white and iconColor stays -1 unless an entry sets them, and only APPLE
 * sets both.
 */
package app.auth.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.auth.R

enum class SocialNetwork(
    @StringRes val networkName: Int,
    var providerName: String = "",
    @ColorRes val textColor: Int = android.R.color.white,
    @DrawableRes val icon: Int,
    @ColorRes val iconColor: Int = -1,
    @ColorRes val backgroundColor: Int
) {

    GOOGLE(
        networkName = R.string.trinity_mirror_social_network_google,
        icon = R.drawable.ic_sso_google,
        backgroundColor = R.color.trinity_mirror_google_color
    ),
    FACEBOOK(
        networkName = R.string.trinity_mirror_social_network_facebook,
        icon = R.drawable.ic_sso_facebook,
        backgroundColor = R.color.trinity_mirror_facebook_color
    ),
    TWITTER(
        networkName = R.string.trinity_mirror_social_network_twitter,
        icon = R.drawable.ic_sso_twitter,
        backgroundColor = R.color.trinity_mirror_twitter_color
    ),
    APPLE(
        networkName = R.string.trinity_mirror_social_network_apple,
        textColor = R.color.colorOnPrimary,
        icon = R.drawable.ic_sso_apple,
        iconColor = R.color.colorOnPrimary,
        backgroundColor = R.color.trinity_mirror_apple_color
    );

}
