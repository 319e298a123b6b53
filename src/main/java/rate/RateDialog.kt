package rate

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog

/**
 * The "rate this app" prompt. [Builder.show] records one launch and keeps the prompt's settings;
 * the prompt appears once the launches reach the builder's rating threshold and the user has not
 * answered it yet. Rating at least the builder's star count opens the app's store page; a lower
 * rating or "later" starts the count again.
 */
class RateDialog private constructor(private val builder: Builder) {

    class Builder(private val activity: Activity) {
        internal var positiveButton = -1
        internal var launches = 0
        internal var stars = 0
        internal var cancelable = true
        internal var title = ""
        internal var message = ""

        /** The positive button's text resource; -1 keeps the default. */
        fun setPositiveButton(textRes: Int) = apply { positiveButton = textRes }

        /** The number of launches after which the prompt appears. */
        fun setRating(launches: Int) = apply { this.launches = launches }

        /** The lowest rating that counts as positive and opens the store page. */
        fun setStars(stars: Int) = apply { this.stars = stars }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setTitle(title: String) = apply { this.title = title }

        fun setMessage(message: String) = apply { this.message = message }

        fun show() {
            val prefs = prefs(activity)
            prefs.edit().putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).apply()
            current = RateDialog(this)
        }
    }

    private fun showIn(activity: Activity) {
        val ratingBar = RatingBar(activity).apply {
            numStars = MAX_STARS
            stepSize = 1f
        }
        val positive = if (builder.positiveButton == -1) android.R.string.ok else builder.positiveButton
        AlertDialog.Builder(activity)
            .setTitle(builder.title)
            .setMessage(builder.message)
            .setView(ratingBar)
            .setCancelable(builder.cancelable)
            .setPositiveButton(positive) { _, _ -> onRated(activity, ratingBar.rating.toInt()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> resetLaunches(activity) }
            .setOnDismissListener { showing = false }
            .show()
        showing = true
    }

    private fun onRated(activity: Activity, rating: Int) {
        if (rating >= builder.stars) {
            prefs(activity).edit().putBoolean(KEY_ANSWERED, true).apply()
            openStorePage(activity)
        } else {
            resetLaunches(activity)
        }
    }

    private fun resetLaunches(context: Context) {
        prefs(context).edit().putInt(KEY_LAUNCHES, 0).apply()
    }

    private fun openStorePage(activity: Activity) {
        val uri = Uri.parse("market://details?id=${activity.packageName}")
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}"))
            )
        }
    }

    companion object {
        private const val PREFS = "rate_dialog"
        private const val KEY_LAUNCHES = "launches"
        private const val KEY_ANSWERED = "answered"
        private const val MAX_STARS = 5

        private var current: RateDialog? = null
        private var showing = false

        fun builder(activity: Activity) = Builder(activity)

        /** Shows the prompt last built when its launch threshold is reached and it was not answered. */
        fun showIfConditionsMet(activity: Activity) {
            val dialog = current ?: return
            val prefs = prefs(activity)
            if (!showing && !prefs.getBoolean(KEY_ANSWERED, false) &&
                prefs.getInt(KEY_LAUNCHES, 0) >= dialog.builder.launches
            ) {
                dialog.showIn(activity)
            }
        }

        private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }
}
