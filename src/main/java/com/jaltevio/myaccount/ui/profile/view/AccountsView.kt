/*
 * Shows a horizontal row of icons, one for each social sign-in provider linked to the account, and
 * hides the row when there are none. setAccounts clears the row, sets visibility from whether the
 * set is empty, sorts the providers by position and adds one image view per provider. The
 * companion map is the single lookup for each provider's order, icon and content description.
 */
package com.jaltevio.myaccount.ui.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import app.auth.model.SocialProvider
import design.R as DesignR
import myaccount.R

class AccountsView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Every provider passed to setAccounts must be a key here, because both the comparator and
         * addAccountIcon dereference the lookup with !! and would throw a NullPointerException for
         * an unmapped provider.
         */
        private val accountInfoByProvider =
            mapOf(
                SocialProvider.GoogleProvider to
                    AccountInfo(1, R.drawable.ic_profile_account_gmail, R.string.trinity_mirror_profile_content_desc_gmail),
                SocialProvider.FacebookProvider to
                    AccountInfo(2, R.drawable.ic_profile_account_facebook, R.string.trinity_mirror_profile_content_desc_facebook),
                SocialProvider.TwitterProvider to
                    AccountInfo(3, R.drawable.ic_profile_account_twitter, R.string.trinity_mirror_profile_content_desc_twitter),
                SocialProvider.EmailProvider to
                    AccountInfo(4, R.drawable.ic_profile_account_mail, R.string.trinity_mirror_profile_content_desc_email),
                SocialProvider.AppleProvider to
                    AccountInfo(5, R.drawable.ic_profile_account_apple, R.string.trinity_mirror_profile_content_desc_apple),
            )

        /**
         * position is used only for sorting, so each entry needs a different value.
         */
        data class AccountInfo(
            val position: Int,
            @DrawableRes val profileAvatarResId: Int,
            @StringRes val contentDescription: Int,
        )
    }

    init {
        orientation = HORIZONTAL
        // Stays GONE until setAccounts receives a non-empty set.
        visibility = View.GONE
    }

    private fun addAccountIcon(accountProvider: SocialProvider) {
        val accountIcon = AppCompatImageView(context).apply {
            setImageResource(accountInfoByProvider[accountProvider]!!.profileAvatarResId)
            contentDescription = this@AccountsView.resources.getString(
                accountInfoByProvider[accountProvider]!!.contentDescription,
            )
        }
        // Each icon gets new layout params: a square of viewMarginExtraLarge pixels with
        // viewMarginExtraSmall margins on every side.
        addView(accountIcon, createIconLayoutParams())
    }

    private fun createIconLayoutParams(): LayoutParams {
        val marginSmall = resources.getDimensionPixelSize(DesignR.dimen.viewMarginExtraSmall)
        val iconSize = resources.getDimensionPixelSize(DesignR.dimen.viewMarginExtraLarge)
        return LayoutParams(iconSize, iconSize).apply {
            setMargins(marginSmall, marginSmall, marginSmall, marginSmall)
        }
    }

    /**
     * Takes a Boolean, so it overloads rather than overrides View.setVisibility(Int); assigning
     * visibility below calls the View setter.
     */
    private fun setVisibility(visible: Boolean) {
        visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setAccounts(providers: Set<SocialProvider>) {
        with(this) {
            // Clearing first lets repeated calls replace the icons instead of appending
            // duplicates.
            removeAllViews()
            setVisibility(providers.isNotEmpty())
            // The sorted set orders icons by position, so {AppleProvider, GoogleProvider} yields
            // Google (1) then Apple (5); providers with equal positions would be treated as
            // duplicates and collapse to one.
            providers.toSortedSet(compareByPosition())
                .forEach { addAccountIcon(it) }
        }
    }

    /**
     * Throws if either provider is missing from the map.
     */
    private fun compareByPosition(): Comparator<SocialProvider> =
        Comparator { first, second ->
            accountInfoByProvider[first]!!.position.compareTo(accountInfoByProvider[second]!!.position)
        }
}
