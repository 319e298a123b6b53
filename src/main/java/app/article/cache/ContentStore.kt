/*
 * Stores the content blocks of an article in content_type, keyed by topic key (the taconame
 * column) and origin article id, and reads them back as Content through ContentBuilder. Blocks
 * form a tree through parent_id and order_in_parent. getTopLevelContents finds the level that
 * holds the block at position 0, and getChildContents reads any level given its parent id; both
 * sort by position. insertContent writes one block and returns its row id wrapped as a
 * CompositeId, while deleteContentRows clears an article's blocks and reports the time taken
 * through the MetricsSink. The companion object creates the table with its index and upgrades
 * older schemas.
 */
package app.article.cache

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.article.meta.MetricsSink
import builder.ContentBuilder
import com.jaltevio.domain.model.Content
import cursorutils.hasRows
import app.mirror.cache.MirrorDatabaseHelper as DatabaseHelper
import model.ContentModel

class ContentStore(
    private val databaseHelper: DatabaseHelper,
    private val metricsPrinter: MetricsSink
) {
    /**
     * Fetched from the helper on each access, so it follows whatever database the helper returns.
     */
    private val readableDb get() = databaseHelper.readableDatabase

    fun countContents(): Long =
        DatabaseUtils.queryNumEntries(readableDb, "content_type")

    /**
     * Rows with order_in_parent -1 are kept, and every other row for that topic and article is
     * removed. The start time is taken before the delete so that the logged metric covers the
     * delete itself.
     */
    fun deleteContentRows(db: SQLiteDatabase, originServerArticleId: String, topicKey: String): Int {
        val startMs = System.currentTimeMillis()
        val deleted = db.delete(
            "content_type",
            "taconame =?  AND origin_article_id =?  AND order_in_parent !=? ",
            arrayOf(topicKey, originServerArticleId, (-1).toString())
        )
        metricsPrinter.logMetric(startMs, "Deleted $deleted content rows.")
        return deleted
    }

    /**
     * The subquery finds the parent_id of the block at position 0, and the outer query returns
     * every block sharing that parent, so the whole first level comes back, not only the first
     * block. If several rows sit at position 0, SQLite compares against the first row the subquery
     * yields. If none do, parent_id = NULL matches nothing and the list is empty.
     */
    fun getTopLevelContents(originArticleId: String, topicKey: String): List<Content> {
        val parentIdSubQuery =
            " SELECT parent_id FROM content_type WHERE taconame=? " +
            " AND origin_article_id=? " +
            " AND order_in_parent = 0"
        val selection =
            "taconame=? " +
            " AND origin_article_id=? " +
            " AND parent_id = (" + parentIdSubQuery + ")"
        // Arguments bind in text order: first the outer topic and article, then the same pair for
        // the subquery, which is why the pair appears twice.
        val c = readableDb.query(
            "content_type", null, selection,
            arrayOf(topicKey, originArticleId, topicKey, originArticleId), null, null,
            "order_in_parent ASC"
        )
        // Sixteen is only the starting capacity, and the list grows as needed.
        val contents = ArrayList<Content>(16)
        if (c.hasRows()) {
            c.moveToFirst()
            while (!c.isAfterLast) {
                contents.add(readContent(c))
                c.moveToNext()
            }
        }
        c?.close()
        return contents
    }

    /**
     * Returns the direct children of parentId in position order, or an empty list when none match.
     */
    fun getChildContents(
        originArticleId: String, topicKey: String, parentId: String
    ): List<Content> {
        val c = readableDb.query(
            "content_type", null,
            "taconame =?  AND origin_article_id =?  AND parent_id =? ",
            arrayOf(topicKey, originArticleId, parentId),
            null, null, "order_in_parent ASC"
        )
        val contents = ArrayList<Content>(16)
        if (c.hasRows()) {
            c.moveToFirst()
            while (!c.isAfterLast) {
                contents.add(readContent(c))
                c.moveToNext()
            }
        }
        c?.close()
        return contents
    }

    /**
     * Example: an insert that returns row 42 gives rawId 42 and prefixedId "CONTENT_42". db.insert
     * returns -1 on failure, and that value passes through as rawId -1.
     */
    fun insertContent(db: SQLiteDatabase, content: ContentModel): CompositeId {
        val v = ContentValues(20).apply {
            put("text", content.text)
            put("title", content.title)
            put("caption", content.caption)
            put("image_src", content.imageSrc)
            put("image_template_url", content.imageTemplateUrl)
            put("image_width", content.imageWidth)
            put("image_height", content.imageHeight)
            put("content_type", content.contentType)
            put("content_video_subtype", content.videoSubtype)
            put("content_video_id", content.videoId)
            put("parent_id", content.parentId)
            put("order_in_parent", content.orderInParent)
            put("content_instagram_id", content.instagramId)
            put("content_instagram_html", content.instagramHtml)
            put("origin_article_id", content.originArticleId)
            put("taconame", content.topicKey)
            put("column_tweet_id", content.tweetId)
            put("column_image_credit", content.imageCredit)
            put("column_video_duration", content.videoDuration)
            put("column_brand_safety", content.brandSafety)
        }
        return CompositeId(db.insert("content_type", null, v), "CONTENT_")
    }

    /**
     * Sets the html on every block of that topic and article with the given Instagram id, and
     * passing null clears it. The update count is not returned, so a call that matches nothing
     * raises no error.
     */
    fun updateInstagramHtml(
        db: SQLiteDatabase, topicKey: String, articleId: String, instagramId: String, instagramHtml: String?
    ) {
        val v = ContentValues(1).apply { put("content_instagram_html", instagramHtml) }
        db.update(
            "content_type", v,
            "taconame =?  AND origin_article_id =?  AND content_instagram_id =? ",
            arrayOf(topicKey, articleId, instagramId)
        )
    }

    /**
     * The numeric _id is read as a string for the builder's id. Columns stored as NULL come back
     * as null from getString and as 0 from getInt.
     */
    private fun readContent(c: Cursor) = ContentBuilder()
        .text(c.getString(c.getColumnIndexOrThrow("text")))
        .title(c.getString(c.getColumnIndexOrThrow("title")))
        .imageSrc(c.getString(c.getColumnIndexOrThrow("image_src")))
        .imageTemplateUrl(c.getString(c.getColumnIndexOrThrow("image_template_url")))
        .imageWidth(c.getInt(c.getColumnIndexOrThrow("image_width")))
        .imageHeight(c.getInt(c.getColumnIndexOrThrow("image_height")))
        .caption(c.getString(c.getColumnIndexOrThrow("caption")))
        .contentType(c.getString(c.getColumnIndexOrThrow("content_type")))
        .id(c.getString(c.getColumnIndexOrThrow("_id")))
        .videoId(c.getString(c.getColumnIndexOrThrow("content_video_id")))
        .videoSubtype(c.getString(c.getColumnIndexOrThrow("content_video_subtype")))
        .instagramId(c.getString(c.getColumnIndexOrThrow("content_instagram_id")))
        .instagramHtml(c.getString(c.getColumnIndexOrThrow("content_instagram_html")))
        .tweetId(c.getString(c.getColumnIndexOrThrow("column_tweet_id")))
        .orderInParent(c.getInt(c.getColumnIndexOrThrow("order_in_parent")))
        .imageCredit(c.getString(c.getColumnIndexOrThrow("column_image_credit")))
        .videoDuration(c.getInt(c.getColumnIndexOrThrow("column_video_duration")))
        .brandSafety(c.getString(c.getColumnIndexOrThrow("column_brand_safety")))
        .build()

    companion object ContentTableSchema {
        fun createTable(db: SQLiteDatabase) {
            // parent_id is NOT NULL, and the foreign key removes content rows when their
            // article_content_type row is deleted, provided SQLite foreign key enforcement is on
            // for the connection.
            db.execSQL(
                "CREATE TABLE content_type(_id INTEGER  PRIMARY KEY AUTOINCREMENT , " +
                "origin_article_id TEXT , taconame TEXT , text TEXT , title TEXT , " +
                "caption TEXT , image_src TEXT , image_template_url TEXT , " +
                "image_width INTEGER , image_height INTEGER , content_type TEXT , " +
                "content_video_subtype TEXT , content_video_id TEXT , " +
                "content_instagram_id TEXT , content_instagram_html TEXT , " +
                "column_tweet_id TEXT , order_in_parent INTEGER , " +
                "column_image_credit TEXT , column_video_duration INTEGER , " +
                "column_brand_safety TEXT , parent_id INTEGER  NOT NULL, " +
                "FOREIGN KEY(parent_id) REFERENCES article_content_type(_id) " +
                "ON DELETE CASCADE);"
            )
            // The index on (taconame, origin_article_id) serves the topic and article filter that
            // the lookups and deletes here begin with.
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS content_index ON content_type " +
                "(taconame, origin_article_id);"
            )
        }

        // The steps add up. Below 28 the table is rebuilt and the method returns, since a new
        // table already has every column; otherwise each threshold the version is below adds its
        // columns. Example: 30 adds video duration, brand safety and image template url, 32 adds
        // only image template url, and 33 or later changes nothing.
        fun upgrade(db: SQLiteDatabase, oldVersion: Int) {
            if (oldVersion < 28) {
                recreateTable(db)
                return
            }
            if (oldVersion < 31) {
                db.execSQL(" ALTER TABLE content_type ADD COLUMN column_video_duration INTEGER ")
                db.execSQL(" ALTER TABLE content_type ADD COLUMN column_brand_safety TEXT ")
            }
            if (oldVersion < 33) {
                db.execSQL(" ALTER TABLE content_type ADD COLUMN image_template_url TEXT ")
            }
        }

        // Every stored block is lost, and the table and its index come back empty.
        private fun recreateTable(db: SQLiteDatabase) {
            db.execSQL("DROP TABLE IF EXISTS content_type")
            db.execSQL("DROP INDEX IF EXISTS content_index")
            createTable(db)
        }
    }
}
