/*
 * Declares the article storage contract over SQLite, and its companion ArticleSchema builds and
 * upgrades the article_content_type table. Some methods take a SQLiteDatabase from the caller and
 * others take none, and saveArticle returns a CompositeId for the stored row. createTable writes
 * every current column plus an index on article_subcategory. migrate either rebuilds the table for
 * old versions or adds columns one step at a time, so the column list in createTable and the ALTER
 * steps in migrate must stay in step.
 */
package app.articles

import android.database.sqlite.SQLiteDatabase
import app.article.cache.ArticleFlags
import app.article.cache.CompositeId
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.news.remote.model.ArticleMetadataDto

interface ArticleDao {


    fun getAllArticlesByTopic(): Map<String, List<ArticleFlags>>

    fun countArticlesInTopic(database: SQLiteDatabase, topicKey: String): Int


    fun countArticlesExcluding(database: SQLiteDatabase, excludedTopic: String?): Int

    fun getArticleIdsForTopic(
        database: SQLiteDatabase,
        topicKey: String,
        limit: Int,
        excludedArticleIds: List<String>,
    ): List<String>

    fun updateTopicKey(db: SQLiteDatabase, articleCompositeId: String, newTopicKey: String, orderInTaco: Int)

    fun updateTopicOrder(db: SQLiteDatabase, articleCompositeId: String, orderInTaco: Int)

    fun queryArticlesByTopic(database: SQLiteDatabase, topicKey: String, limit: Int): List<ArticleUi>

    fun getAllArticles(): List<ArticleUi>

    fun getArticlesByTopic(topicKey: String, limit: Int): List<ArticleUi>

    fun getLastSyncTime(): Long

    fun findArticleById(articleId: String): ArticleUi?

    fun getArticle(articleId: String, articleOwnerUrl: String): ArticleUi?

    fun count(): Int

    fun getTopicLastUpdated(topicKey: String): Long


    fun saveArticle(
        database: SQLiteDatabase,
        articleDto: ArticleMetadataDto,
        topicKey: String,
        order: Int,
        isRead: Boolean,
        isBookmarked: Boolean
    ): CompositeId


    fun getLastUpdateTime(): Long

    fun saveArticles(db: SQLiteDatabase, articleFlags: List<ArticleFlags>?)

    fun setBookmarked(articleUuid: String, isActivated: Boolean)

    fun setReadState(articleUuids: List<String>, isActivated: Boolean)

    fun getTopicOrders(topicKey: String): Map<String, Pair<Int, String>>

    fun moveArticleToTopic(articleCompositeId: String, newTopicKey: String)



    fun splitArticlesById(articlesIds: List<String>): Pair<List<ArticleUi>, List<String>>


    /**
     * Creates and migrates the `article_content_type` table and its index.
     */
    companion object ArticleSchema {

        // The CREATE TABLE has no IF NOT EXISTS, so it must run only on a database that has no
        // article_content_type table, which is why dropTables drops the table first. A column
        // added here also needs an ALTER step in migrate, or upgraded databases will lack it.
        fun createTable(database: SQLiteDatabase) {
            database.execSQL(
                """CREATE TABLE article_content_type (
                _id   INTEGER   PRIMARY KEY AUTOINCREMENT ,
                publication_name   TEXT  ,
                article_id   TEXT  ,
                created_date   TEXT  ,
                type   TEXT  ,
                published_date   TEXT  ,
                last_modification_date   TEXT  ,
                state   TEXT  ,
                author   TEXT  ,
                author_url   TEXT  ,
                author_job_title   TEXT  ,
                author_id   TEXT  ,
                title   TEXT  ,
                leadText   TEXT  ,
                leadMediaType   TEXT  ,
                article_subcategory   TEXT  ,
                is_read   TEXT  ,
                social_headline   TEXT  ,
                heading   TEXT  ,
                small_image_url   TEXT  ,
                large_image_url   TEXT  ,
                image_template_url   TEXT  ,
                home_section_text   TEXT  ,
                online_content_only   INTEGER  ,
                online_content_url   INTEGER  ,
                owner_url   INTEGER  ,
                offline_content_url   INTEGER  ,
                home_section_colour   TEXT  ,
                order_in_taco   INTEGER  ,
                content_hash   TEXT  ,
                article_flag_type   TEXT  ,
                comments_enabled   INTEGER   DEFAULT 0,

                tags   TEXT   ,
                dirty   INTEGER  ,
                is_bookmarked   INTEGER  DEFAULT 0,
                article_style   TEXT  ,
                megaphone   TEXT  ,
                highlight   TEXT  ,
                emoji   TEXT  ,
                volume   TEXT  ,
                channel   TEXT ,
                teaser_style  TEXT ,
                registration_wall   INTEGER   DEFAULT 0)"""
            )
            // IF NOT EXISTS lets this statement succeed even when article_index is already
            // present.
            database.execSQL("CREATE INDEX IF NOT EXISTS article_index  ON  article_content_type ( article_subcategory );")
        }

        /**
         * Versions before 28 rebuild the table; later versions only add the missing columns.
         */
        fun migrate(database: SQLiteDatabase, oldVersion: Int) {
            // The early return is needed because the rebuilt table already has every column.
            // Falling through to the ALTER steps would make SQLite reject each duplicate ADD
            // COLUMN.
            if (oldVersion < 28) {
                dropTables(database)
                return
            }
            // These are separate ifs, not else-ifs, so an old version runs every later step in
            // order. From version 30 it adds the eight columns here, then image_template_url, then
            // registration_wall; from version 34 it adds only registration_wall.
            if (oldVersion < 32) {
                database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  article_style  TEXT ;")
                database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  megaphone  TEXT ;")
                database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  highlight  TEXT ;")
                database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  emoji  TEXT ;")
                database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  volume  TEXT ;")
                database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  channel  TEXT ;")
                database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  author_job_title  TEXT ;")
                database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  teaser_style  TEXT ;")
            }
            if (oldVersion < 33) {
                database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  image_template_url  TEXT ;")
            }
            // Rows upgraded this way hold NULL in registration_wall, whereas createTable declares
            // the column with DEFAULT 0.
            if (oldVersion < 35) {
                database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  registration_wall  INTEGER ;")
            }
        }

        /** Drops the table and its index, then creates them again. */
        private fun dropTables(database: SQLiteDatabase) {
            // In SQLite, dropping a table also removes its indexes, so the next statement finds
            // nothing to drop when article_index belonged to this table.
            database.execSQL("DROP TABLE IF EXISTS  article_content_type")
            database.execSQL("DROP INDEX IF EXISTS  article_index")
            // The table is recreated only after both drops, because createTable would fail on an
            // existing table.
            createTable(database)
        }

    }
}
