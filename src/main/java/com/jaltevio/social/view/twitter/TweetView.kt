package com.jaltevio.social.view.twitter

import android.content.Context
import android.content.res.ColorStateList
import android.widget.LinearLayout
import android.widget.TextView
import app.tweet.model.Tweet

/** Shows a tweet (author and text) in the given style (background and text colour). */
class TweetView(context: Context, tweet: Tweet, styleRes: Int) : LinearLayout(context) {

    val tweetId: Long = tweet.id
    private val author = TextView(context)
    private val text = TextView(context)

    init {
        orientation = VERTICAL
        val style = context.obtainStyledAttributes(styleRes, intArrayOf(android.R.attr.textColor, android.R.attr.background))
        background = style.getDrawable(1)
        val colour: ColorStateList? = style.getColorStateList(0)
        style.recycle()
        listOf(author, text).forEach { view -> colour?.let { view.setTextColor(it) }; addView(view) }
        val user = tweet.user
        author.text = listOfNotNull(user?.name, user?.screenName?.let { "@$it" }).joinToString(" ")
        text.text = tweet.text
    }

    /** With actions off, the tweet takes no taps. */
    fun setTweetActionsEnabled(enabled: Boolean) {
        isClickable = enabled
    }
}
