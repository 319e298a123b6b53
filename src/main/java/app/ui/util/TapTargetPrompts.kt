/*
 * Builds and shows TapTargetPrompt hints over a target view, all with one shared prompt theme.
 * buildPrompt fills the builder with a target and two string resources. Each show method returns
 * false without showing anything when build yields null. Otherwise it calls show and returns true,
 * so callers can tell whether a prompt appeared.
 */
package app.ui.util

import android.app.Activity
import android.view.View

import androidx.annotation.StringRes

import app.prompt.TapTargetPrompt
import app.resources3.StringRes2 as StringIds
import app.resources3.StyleIds

object TapTargetPrompts {

    fun buildPrompt(
        activity: Activity,
        target: View?,
        @StringRes primaryText: Int,
        @StringRes secondaryText: Int,
    ): TapTargetPrompt? {
        // build() may return null, so the result type is nullable and callers must check it before
        // showing.
        return TapTargetPrompt.Builder(activity, StyleIds.MaterialTapTargetPromptTheme)
            .target(target)
            .primaryText(primaryText)
            .secondaryText(secondaryText)
            .build()
    }

    fun showAddTopicPrompt(activity: Activity, view: View?): Boolean {
        // The elvis return leaves before show when no prompt could be built, for example if build
        // returns null.
        val tapTargetPrompt = buildPrompt(
            activity = activity,
            target = view,
            primaryText = StringIds.feature_disc_add_topic_primary_text,
            secondaryText = StringIds.feature_disc_add_topic_secondary_text,
        ) ?: return false
        tapTargetPrompt.show()
        return true
    }

    fun showAuthorsPrompt(activity: Activity, authorImageView: View?): Boolean {
        val tapTargetPrompt = buildPrompt(
            activity = activity,
            target = authorImageView,
            primaryText = StringIds.feature_disc_authors_primary_text,
            secondaryText = StringIds.feature_disc_authors_secondary_text,
        ) ?: return false
        tapTargetPrompt.show()
        return true
    }
}
