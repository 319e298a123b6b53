/*
 * Parses a tweet JSON string into a TweetDto with a Moshi adapter, then converts the DTO with
 * mapTweet. A null string, or JSON the adapter reads as null, gives null.
 */
package app.tweet.mapper

import app.article.cache.ContentStore
import app.config2.FlavorConfig
import app.mirror.cache.MirrorDatabaseHelper
import com.jaltevio.news.remote.RemoteService
import com.jaltevio.news.remote.model.content.TweetDto
import com.squareup.moshi.Moshi
import app.tweet.model.Tweet

class TweetParser(
    private val mirrorDatabaseHelper: MirrorDatabaseHelper,
    private val contentTypeHelper: ContentStore,
    private val flavorConfig: FlavorConfig,
    private val moshi: Moshi
) : app.tweet.TweetParser {
    /**
     * Built from RemoteService.moshi on first use, then reused by every later parse.
     */
    private val adapterLazy = lazy {
        RemoteService.moshi.adapter(TweetDto::class.java)
    }

    override fun parse(tweetJsonString: String?): Tweet? {
        val tweetDto = tweetJsonString?.let { getAdapter().fromJson(it) }
        return tweetDto?.let { mapTweet(it) }
    }

    private fun getAdapter() = adapterLazy.value

}
