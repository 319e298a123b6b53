package app.tweet

import app.tweet.model.Tweet

interface TweetParser {
    /**
     * Null when there is no tweet to show: no input, or input that holds no tweet.
     */
    fun parse(tweetJsonString: String?): Tweet?
}
