/*
 * Renders an embedded tweet from a content body into a container. Each bind parses the body and
 * returns early when the parsed id matches the TweetView already shown. Otherwise it shows the
 * parsed tweet. If parsing gives null, it shows an error tweet whose text depends on network
 * availability. Showing always builds a new TweetView with actions disabled, styled dark or light
 * from the current theme, and replaces the container's children.
 */
package app.article.holder

import android.content.res.Resources
import android.widget.LinearLayout
import app.network.NetworkChecker
import app.resource.StringRes2
import app.theme.ThemeChecks
import app.tweet.TweetParser
import app.tweet.model.Tweet
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.social.view.twitter.TweetView
import com.mippin.android.bw.m1170.R
import mo.a_2

class TwitterContentHolder(
    twitterContainer: LinearLayout?,
    private val twitterMapper: TweetParser,
    private val networkChecker: NetworkChecker
) : ArticleContentHolder(twitterContainer) {

    private val tweetContainer: LinearLayout get() = itemView as LinearLayout

    /**
     * This is a getter, so it is evaluated each time it is read, and every new TweetView follows
     * the theme active when that view is built.
     */
    private val tweetStyle: Int get() {
        val context = itemView.context
        return if (ThemeChecks.isDarkTheme(context)) R.style.tw__TweetDarkStyle else R.style.tw__TweetLightStyle
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        val tweet = twitterMapper.parse(content.body)

        if (isSameTweet(tweet?.id)) {
            return
        }

        if (tweet != null) {
            a_2.a.a("Tweet loaded: %s", tweet)
            showTweet(tweet)
        } else {
            a_2.a.o("impossible to load tweet: %s", tweet)
            showTweet(createErrorTweet(itemView.context.resources))
        }
    }

    private fun createErrorTweet(resources: Resources) = Tweet(
        text = when {
            networkChecker.isNetworkAvailable() -> resources.getString(StringRes2.error_tweet_not_available)
            else -> resources.getString(StringRes2.error_tweet_no_network)
        }
    )

    private fun createTweetView(tweet: Tweet) = TweetView(itemView.context, tweet, tweetStyle).apply { setTweetActionsEnabled(false) }

    private fun showTweet(tweet: Tweet) {
        val tweetView = createTweetView(tweet)
        // Clearing first keeps the container at a single child, which isSameTweet relies on when
        // it reads child 0.
        tweetContainer.removeAllViews()
        tweetContainer.addView(tweetView)
    }

    // True when the tweet with this id is already shown, so rebinding can be skipped
    private fun isSameTweet(tweetId: Long?): Boolean {
        val tweetView = tweetContainer.getChildAt(0) as? TweetView
        return tweetView != null && tweetView.tweetId == tweetId
    }
}
