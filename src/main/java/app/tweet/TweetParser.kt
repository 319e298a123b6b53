package app.tweet

import twitter.Tweet

interface TweetParser {
    /**
     * The return type is non-null, so bad input cannot be reported by returning null.
     */
    fun parse(tweetJsonString: String): Tweet
}
