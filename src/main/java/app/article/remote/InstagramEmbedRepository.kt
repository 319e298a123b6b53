/*
 * Fetches Instagram embed HTML for an article and saves it in the content store.
 * fetchInstagramHtml passes the mirror database to loadInstagramHtml, which rejects a missing ID,
 * calls the remote service with a cookie built from flavor config, takes the response's html field
 * and writes it on success.
 */
package app.article.remote

import android.database.sqlite.SQLiteDatabase
import app.article.cache.ContentStore
import app.config2.FlavorConfig
import app.mirror.cache.MirrorDatabaseHelper
import com.jaltevio.social.data.InstagramRemoteService
import com.jaltevio.social.model.instagram.dto.InstagramEmbedResponse
import io.reactivex.Single
import io.reactivex.z_2

class InstagramEmbedRepository constructor(
  private val instagramRemoteService: InstagramRemoteService.Endpoints,
  private val mirrorDatabaseHelper: MirrorDatabaseHelper,
  val contentTypeHelper: ContentStore,
  private val flavorConfig: FlavorConfig
) {
  fun fetchInstagramHtml(topicKey: String, articleId: String, instagramId: String): z_2<String> {
    // A writable database is needed because the success path writes the fetched HTML back.
    return loadInstagramHtml(mirrorDatabaseHelper.writableDatabase, topicKey, articleId, instagramId)
  }

  fun loadInstagramHtml(
    db: SQLiteDatabase,
    topicKey: String,
    articleId: String,
    instagramId: String?
  ): z_2<String> {
    // Null or empty IDs never reach the remote service; an IllegalArgumentException is handed to
    // Single.error instead.
    if (instagramId.isNullOrEmpty()) {
      return Single.error(
          IllegalArgumentException("Missing Instagram ID: $instagramId"))
    }
    // The two values are joined with a pipe, so prefix "a" and user agent "b" give "a|b".
    val cookie = "${flavorConfig.sectionPrefix}|${flavorConfig.webviewUserAgent}"
    // doOnSuccess stores the HTML before subscribers receive it, and a failed request or mapping
    // skips the write.
    return instagramRemoteService
        .getInstagramEmbed(instagramId, cookie)
        .map(EmbedHtmlMapper)
        .doOnSuccess { html ->
          contentTypeHelper
              .updateInstagramHtml(db, topicKey, articleId, instagramId, html)
        }
  }

  private object EmbedHtmlMapper : (InstagramEmbedResponse) -> String {
    /**
     * A null html throws NullPointerException here, and map turns that into an error signal.
     */
    override fun invoke(res: InstagramEmbedResponse): String = res.html!!
  }
}
