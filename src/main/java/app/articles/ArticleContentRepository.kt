/*
 * Stores article metadata in the SQLite table article_content_type and reads rows back as
 * ArticleUi objects. saveArticle flattens an ArticleMetadataDto into one row, keeping authors as
 * comma-joined parallel columns and tags as Moshi JSON, and toArticleUi reverses that mapping with
 * readAuthors and buildAuthors. The dirty column drives the row lifecycle: inserts start at 0,
 * saveArticles and moveArticleToTopic set 1, updateTopicOrder resets 0, display reads filter on 0,
 * and countArticlesExcluding deletes unbookmarked rows at 1. Methods that take an SQLiteDatabase
 * run on the caller's handle; the rest open databaseHelper's readable or writable database
 * themselves.
 */
package app.articles

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import app.article.cache.ArticleFlags
import app.article.cache.CompositeId
import app.article.meta.ListCodec
import app.config2.FlavorConfig
import app.links.ExpressLink
import logging.Logger
import converters.BoolIntConverter
import app.mapping.FlagTypeMapper
import app.media.LeadMediaTypeMapper
import app.mirror.cache.MirrorDatabaseHelper
import app.time.TimestampParser
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.news.remote.model.ArticleMetadataDto
import com.jaltevio.news.remote.model.ArticleMetadataDto.SearchTag
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import cursorutils.hasFirstRow

/**
 * Implements ArticleDao over a single table; expressDomain is only used when deriving share ids,
 * and flavorConfig only decides whether image template URLs are stored.
 */
class ArticleContentRepository(
    private val timestampFormatter: TimestampParser,
    private val databaseHelper: MirrorDatabaseHelper,
    private val moshi: Moshi,
    private val expressDomain: String,
    private val flavorConfig: FlavorConfig
) : ArticleDao {
    /**
     * Built on first use so the Moshi lookup happens once; the same adapter writes the tags column
     * in saveArticle and parses it back in toArticleUi.
     */
    private val tagsAdapter: JsonAdapter<List<Tag>> by lazy {
        // The element type is spelled out because List<Tag> loses Tag at runtime through erasure,
        // and Moshi needs it to pick the Tag adapter.
        val tagsType = Types.newParameterizedType(List::class.java, Tag::class.java)
        moshi.adapter(tagsType)
    }

    /**
     * Maps one non-dirty row whose article_id or owner_url matches, or returns null when nothing
     * matches or the id is empty; use closes the cursor either way.
     */
    override fun getArticle(articleId: String, articleOwnerUrl: String): ArticleUi? {
        return queryArticleByOwner(articleId, articleOwnerUrl)?.use {
            if (it.hasFirstRow()) it.toArticleUi() else null
        }
    }

    /**
     * Deletes every podcast row whose dirty flag is 0 and returns how many rows
     * SQLiteDatabase.delete reports removed.
     */
    override fun count(): Int {
        return databaseHelper.writableDatabase.delete(
            "article_content_type",
            "type =? AND dirty =?",
            arrayOf("podcast", "0")
        )
    }

    /**
     * Loads all requested ids in one IN query with one bound placeholder per id, so the ids never
     * enter the SQL text.
     */
    override fun splitArticlesById(articlesIds: List<String>): Pair<List<ArticleUi>, List<String>> {
        // GROUP BY article_id keeps one row per article even when it is stored under several
        // topics, so each found article appears once; which topic row is kept is left to SQLite.
        val articlesFound =
            databaseHelper.readableDatabase.rawQuery(
                " SELECT  *  FROM article_content_type WHERE article_id IN ${sqlPlaceholders(articlesIds.size)} GROUP BY article_id",
                articlesIds.toTypedArray()
            )
                .readArticles()
        val articlesNotFound = articlesFound.map { it.articleId }.minusElements(articlesIds)

        return Pair(articlesFound, articlesNotFound)
    }

    /**
     * Returns the number of rows stored under topicKey as counted by
     * DatabaseUtils.queryNumEntries; dirty rows are included in the count.
     */
    override fun getTopicLastUpdated(topicKey: String): Long {
        return DatabaseUtils.queryNumEntries(
            databaseHelper.readableDatabase,
            "article_content_type",
            "article_subcategory   =? ",
            arrayOf(topicKey)
        )
    }

    /**
     * Marks each listed row dirty, matching on both _id and topic so the row is flagged only while
     * it still belongs to that topic. A null list does nothing.
     */
    override fun saveArticles(database: SQLiteDatabase, list: List<ArticleFlags>?) {
        list?.forEach { article ->
            database.execSQL(
                " UPDATE article_content_type SET dirty = 1 WHERE _id = ? AND article_subcategory = ?;",
                arrayOf(article.tableId ?: "", article.topicKeySecondary)
            )
        }
    }

    /**
     * Stores the new position and resets dirty to 0, so a row flagged earlier becomes visible
     * again to the dirty = 0 reads. The row is matched by _id alone, whatever its topic.
     */
    override fun updateTopicOrder(database: SQLiteDatabase, tableId: String, order: Int) {
        val data = ContentValues(2).apply {
            put("dirty", BoolIntConverter.toInt(false))
            put("order_in_taco", order)
        }

        database.update(
            "article_content_type",
            data,
            "_id =?",
            arrayOf(tableId)
        )
    }

    /**
     * Returns at most limit non-dirty rows of the topic in ascending order_in_taco; a null cursor
     * gives an empty list.
     */
    override fun queryArticlesByTopic(
        database: SQLiteDatabase,
        topicKey: String,
        limit: Int
    ): List<ArticleUi> {
        return database.queryTopicArticles(topicKey, limit)?.readArticles() ?: emptyList()
    }

    /**
     * Inserts a new row for the article under topicKey without checking for an existing row of the
     * same article and topic, and returns the new row id wrapped with the ARTICLE_ prefix;
     * SQLiteDatabase.insert reports failure as -1, which is wrapped the same way.
     */
    override fun saveArticle(
        database: SQLiteDatabase,
        articleDto: ArticleMetadataDto,
        topicKey: String,
        order: Int,
        isRead: Boolean,
        isBookmarked: Boolean
    ): CompositeId {

        // The capacity is only an initial size hint for the values map.
        val data = ContentValues(35).apply {
            put("article_subcategory", topicKey)
            put("article_id", articleDto.id)
            put("created_date", articleDto.attributes.createdDate)
            put("published_date", articleDto.attributes.publishedDate)
            put(
                "last_modification_date",
                articleDto.attributes.lastModifiedDate
            )
            put("state", articleDto.attributes.state ?: "")

            // Authors become four comma-joined strings in the same order; readAuthors later splits
            // them and buildAuthors zips them back together by index.
            val authors = ListCodec.buildAuthorFields(articleDto.attributes.authors, ',')

            put("author", authors.names)
            put("author_id", authors.ids)
            put("author_url", authors.imageUrls)
            put("author_job_title", authors.jobTitles)

            // Without links the three URL columns are left unset in the insert; toArticleUi then
            // derives the owner URL from the online URL when owner_url is empty.
            articleDto.links?.let { links ->
                put("owner_url", links.ownerUrl)
                put("online_content_url", links.url)
                put("offline_content_url", links.offlineUrl)
            }

            put("leadText", articleDto.attributes.leadText)
            put("type", articleDto.type)
            put("heading", articleDto.attributes.heading)
            put(
                "social_headline",
                articleDto.attributes.socialHeadline
            )
            put("title", articleDto.attributes.title)

            // Without lead media none of the four image columns are written.
            articleDto.attributes.leadMedia?.let { leadMedia ->
                put("leadMediaType", leadMedia.type)
                put("large_image_url", leadMedia.largeImageUrl)
                put("small_image_url", leadMedia.smallImageUrl)
                // Template URLs are kept only when flavorConfig reports a tablet; otherwise an
                // empty string is stored.
                put(
                    "image_template_url",
                    if (flavorConfig.isTablet) leadMedia.leadMediaImageTemplateUrl else ""
                )
            }
            put("order_in_taco", order)
            put("content_hash", articleDto.attributes.checksum)
            put("article_flag_type", articleDto.attributes.subtype)
            // A missing comments flag is stored as disabled.
            put("comments_enabled", BoolIntConverter.toInt(articleDto.attributes.comments ?: false))

            // Only search tags named in the tags list are kept, in that list's order; for tags [b,
            // a] and search tags a, b, c the stored JSON holds b then a.
            val mergedTags = buildTags(articleDto.attributes.tags, articleDto.attributes.searchTags)
            put(
                "tags",
                tagsAdapter.toJson(mergedTags)
            )

            put("is_read", BoolIntConverter.toInt(isRead))
            put("is_bookmarked", BoolIntConverter.toInt(isBookmarked))
            // New rows start with dirty 0, so the display queries see them at once.
            put("dirty", 0)
            put("article_style", articleDto.attributes.articleStyle)
            put("megaphone", articleDto.attributes.megaphone)
            put("highlight", articleDto.attributes.highlight)
            put("emoji", articleDto.attributes.emoji)
            put("volume", articleDto.attributes.volume)
            put("channel", articleDto.attributes.channel)
            put("teaser_style", articleDto.attributes.teaserStyle)
            put(
                "registration_wall",
                articleDto.attributes.registrationWall
            )
        }

        return CompositeId(database.insert("article_content_type", null, data), "ARTICLE_")
    }

    /**
     * Sets is_read on every row carrying this article_id, across all topics.
     */
    override fun setBookmarked(articleId: String, isRead: Boolean) {
        val data = ContentValues(1).apply {
            put("is_read", BoolIntConverter.toInt(isRead))
        }
        val whereClause = "article_id  =?"
        databaseHelper.writableDatabase.update(
            "article_content_type",
            data,
            whereClause,
            arrayOf(articleId)
        )
    }

    /**
     * Returns every non-dirty podcast row in ascending order_in_taco; an article stored under
     * several topics appears once per row.
     */
    override fun getAllArticles(): List<ArticleUi> {
        return databaseHelper.readableDatabase
            .query(
                "article_content_type",
                null,
                "type =? AND dirty =?",
                arrayOf("podcast", "0"),
                null,
                null,
                "order_in_taco ASC",
                null
            )
            .readArticles()
    }

    /**
     * Groups the flags of every non-dirty row by topicKeySecondary; a null cursor yields an empty
     * map.
     */
    override fun getAllArticlesByTopic(): Map<String, List<ArticleFlags>> {
        val articlesByTopic = mutableMapOf<String, MutableList<ArticleFlags>>()

        databaseHelper.queryTable(
            "article_content_type",
            arrayOf(
                "_id",
                "article_id",
                "article_subcategory",
                "is_read",
                "is_bookmarked"
            ),
            "dirty =?",
            arrayOf("0")
        )?.forEachRow { it ->
            it.toTopicRecord().also { topicRecord ->
                val key = topicRecord.topicKeySecondary
                // The list is created on the first row of each topic so later rows of that topic
                // append to it.
                if (!articlesByTopic.containsKey(key)) {
                    articlesByTopic[key] = mutableListOf()
                }
                articlesByTopic[key]?.add(topicRecord)
            }
        }

        return articlesByTopic
    }

    /**
     * Flags the row with this _id dirty only if its topic column equals topicKey; the topic column
     * itself is not written.
     */
    override fun moveArticleToTopic(tableId: String, topicKey: String) {
        databaseHelper.writableDatabase.execSQL(
            " UPDATE   article_content_type\n" +
                    "                  SET   dirty  =  1\n" +
                    "                 WHERE   _id   = ?\n" +
                    "                AND  article_subcategory  = ?;",
            arrayOf(tableId, topicKey)
        )
    }

    /**
     * Maps article_id to the row's _id and content_hash for the topic's non-dirty rows, keeping
     * cursor order; a repeated article_id keeps the last row read.
     */
    override fun getTopicOrders(topicKey: String): Map<String, Pair<Int, String>> {
        val cursor = databaseHelper.queryTable(
            "article_content_type",
            arrayOf(
                "_id",
                "content_hash",
                "article_id"
            ),
            "article_subcategory  =?  AND  dirty  =?",
            arrayOf(topicKey, "0")
        )

        // Presized from the cursor's row count; a null cursor leaves the map empty.
        val result = LinkedHashMap<String, Pair<Int, String>>(cursor?.count ?: 0)
        cursor?.forEachRow { cursor ->
            val id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
            val hash = cursor.getString(cursor.getColumnIndexOrThrow("content_hash"))
            val articleId = cursor.getString(cursor.getColumnIndexOrThrow("article_id"))

            result[articleId] = id to hash
        }
        return result
    }

    @SuppressLint("Recycle")
    override fun getArticleIdsForTopic(
        database: SQLiteDatabase,
        topicKey: String,
        limit: Int,
        excludedArticleIds: List<String>
    ): List<String> {
        // Returns up to limit _id values of dirty rows in the topic, newest last_modification_date
        // first, skipping excluded article ids. The arguments are the topic followed by one value
        // per excluded id, matching the placeholder order, and grouping by article_id leaves one
        // _id per article.
        val articleIds = database.query(
            "article_content_type", arrayOf("_id"),
            "article_subcategory =? AND dirty =1 AND article_id NOT IN ${sqlPlaceholders(excludedArticleIds.size)}",
            arrayOf(topicKey) + excludedArticleIds.toTypedArray(),
            "article_id",
            null,
            "last_modification_date  DESC ",
            "$limit"
        )

        val ids = mutableListOf<String>()
        articleIds.forEachRow {
            ids.add(it.getString(it.getColumnIndexOrThrow("_id")))
        }
        return ids
    }

    /**
     * Sets order_in_taco on the row of this article under topicKey; the topic itself stays
     * unchanged.
     */
    override fun updateTopicKey(db: SQLiteDatabase, articleId: String, topicKey: String, order: Int) {
        ContentValues(1).apply {
            put("order_in_taco", order)
        }.let { data ->
            db.updateArticleRow(articleId, topicKey, data)
        }
    }

    /**
     * Deletes dirty rows that are not bookmarked and returns the count removed, sparing the rows
     * of excludedTopic when one is given; for excludedTopic sport, dirty unbookmarked rows of
     * every other topic go.
     */
    override fun countArticlesExcluding(database: SQLiteDatabase, excludedTopic: String?): Int {
        val whereClause : String
        val whereArgs : Array<String>

        // TextUtils.isEmpty treats null and empty alike, so the else branch only runs with a
        // non-null topic and the !! there cannot fail.
        if (TextUtils.isEmpty(excludedTopic)) {
            whereClause = "dirty =?  AND is_bookmarked =? "
            whereArgs = arrayOf("1","0")
        } else {
            whereClause = "dirty =?  AND article_subcategory!= ?  AND is_bookmarked =? "
            whereArgs = arrayOf("1", excludedTopic!!,"0")
        }

        return database.delete(
            "article_content_type",
            whereClause,
            whereArgs
        )
    }

    /**
     * Returns the non-dirty row for this article id, or null when the id is empty or no row
     * matches; a non-null cursor is closed before returning.
     */
    override fun findArticleById(articleId: String): ArticleUi? {
        val cursor = queryArticleById(articleId)
        val article = if (cursor.hasFirstRow()) cursor!!.toArticleUi() else null
        cursor?.close()
        return article
    }

    /**
     * Deletes every row of the topic, whether dirty or bookmarked or not, and returns the number
     * removed.
     */
    override fun countArticlesInTopic(database: SQLiteDatabase, topicKey: String): Int {
        return database.delete(
            "article_content_type",
            "article_subcategory   =? ",
            arrayOf(topicKey)
        )
    }

    /**
     * Writes isRead into is_bookmarked on the listed articles through the private list overload.
     */
    override fun setReadState(articlesIds: List<String>, isRead: Boolean) {
        setBookmarked(articlesIds, isRead)
    }

    /**
     * Counts dirty rows that are not bookmarked, the same set countArticlesExcluding deletes when
     * no topic is spared.
     */
    override fun getLastSyncTime(): Long {
        return DatabaseUtils.queryNumEntries(
            databaseHelper.readableDatabase,
            "article_content_type",
            "dirty =?  AND is_bookmarked =? ",
            arrayOf("1", "0")
        )
    }

    /**
     * Counts all rows in the table.
     */
    override fun getLastUpdateTime(): Long {
        return DatabaseUtils.queryNumEntries(databaseHelper.readableDatabase, "article_content_type")
    }

    /**
     * Runs the same topic query as queryArticlesByTopic on the helper's readable database.
     */
    override fun getArticlesByTopic(topicKey: String, limit: Int): List<ArticleUi> {
        return queryArticlesByTopic(databaseHelper.readableDatabase, topicKey, limit)
    }

    /**
     * A null column list selects all columns, which toArticleUi needs because it reads most of
     * them by name.
     */
    private fun SQLiteDatabase.queryTopicArticles(topicKey: String, limit: Int): Cursor? {
        return query(
            "article_content_type",
            null,
            "article_subcategory =? AND dirty =?",
            arrayOf(topicKey, "0"),
            null,
            null,
            "order_in_taco ASC",
            "$limit"
        )
    }

    /**
     * Maps the cursor's current row; getColumnIndexOrThrow throws if a column is absent, so the
     * query must select all columns.
     */
    private fun Cursor.toArticleUi(): ArticleUi {
        val articleId =
            getString(getColumnIndexOrThrow("article_id"))
        val onlineUrl = getString(getColumnIndexOrThrow("online_content_url"))
        // An empty owner_url is replaced by the online URL without its query string, so a/b?x=1
        // becomes a/b.
        val ownerUrl = getString(getColumnIndexOrThrow("owner_url"))
            .resolveOwnerUrl(onlineUrl)

        // A null flag column gives an empty flag type; other values go through FlagTypeMapper.
        val flagType = getString(getColumnIndexOrThrow("article_flag_type"))
            ?.let { FlagTypeMapper.toFlagType(it) } ?: ""

        // The column holds the JSON written by saveArticle; a JSON null parses to null and is
        // replaced by an empty list.
        val mergedTags = tagsAdapter.fromJson(
            getString(getColumnIndexOrThrow("tags"))
        ) ?: emptyList()
        // Builds the flat comma-delimited form of the tag names next to the parsed list.
        val mergedCommaSeparated = ListCodec.joinDelimited(mergedTags.map { it.name }, ',')

        return ArticleUi(
            id = articleId,
            articleId = articleId,
            shareId = ownerUrl.resolveShareId(articleId),
            socialHeadline = getString(getColumnIndexOrThrow("social_headline")),
            largeImageUrl = getString(getColumnIndexOrThrow("large_image_url")),
            smallImageUrl = getString(getColumnIndexOrThrow("small_image_url")),
            templateImageUrl = getString(
                getColumnIndexOrThrow("image_template_url")
            ),
            lastModificationDate = getString(
                getColumnIndexOrThrow("last_modification_date")
            ).parseTimestamp(),
            publicationDate = getString(getColumnIndexOrThrow("published_date")).parseTimestamp(),
            authors = readAuthors(),
            headline = getString(getColumnIndexOrThrow("heading")),
            leadText = getString(getColumnIndexOrThrow("leadText")),
            type = getString(getColumnIndexOrThrow("type")),
            leadMediaType = LeadMediaTypeMapper.map(
                getString(getColumnIndexOrThrow("leadMediaType"))
            ),
            title = getString(getColumnIndexOrThrow("title")),
            onlineContentUrl = onlineUrl,
            ownerUrl = ownerUrl,
            flagType = flagType,
            topicKey = getString(getColumnIndexOrThrow("article_subcategory")),
            tags = mergedTags,
            tagsCommaDelimitedString = mergedCommaSeparated,
            commentsEnabled = BoolIntConverter.fromInt(getInt(getColumnIndexOrThrow("comments_enabled"))),
            bookmarked = BoolIntConverter.fromInt(getInt(getColumnIndexOrThrow("is_bookmarked"))),
            read = BoolIntConverter.fromInt((getInt(getColumnIndexOrThrow("is_read")))),
            articleStyle = getString(getColumnIndexOrThrow("article_style")),
            megaphone = getString(getColumnIndexOrThrow("megaphone")),
            highlight = getString(getColumnIndexOrThrow("highlight")),
            emoji = getString(getColumnIndexOrThrow("emoji")),
            volume = getString(getColumnIndexOrThrow("volume")),
            channel = getString(getColumnIndexOrThrow("channel")),
            teaserStyle = getString(getColumnIndexOrThrow("teaser_style")),
            showLoginBanner = BoolIntConverter.fromInt(getInt(getColumnIndexOrThrow("registration_wall"))),
            contentId = getString(getColumnIndexOrThrow("_id"))
        )
    }

    /**
     * Splits each author column at commas and passes the four lists to buildAuthors, which pairs
     * them by index.
     */
    private fun Cursor.readAuthors(): List<Author> {
        return buildAuthors(
            ids = ListCodec.splitDelimited(getString(getColumnIndexOrThrow("author_id")), ','),
            names = ListCodec.splitDelimited(getString(getColumnIndexOrThrow("author")), ','),
            profileImageUrls = ListCodec.splitDelimited(getString(getColumnIndexOrThrow("author_url")), ','),
            jobTitles = ListCodec.splitDelimited(getString(getColumnIndexOrThrow("author_job_title")), ',')
        )
    }

    /**
     * Matches non-dirty rows by article id or by owner URL, so an article can be found from either
     * value; an empty id returns null before querying even when the owner URL is set.
     */
    private fun queryArticleByOwner(articleId: String, articleOwnerUrl: String): Cursor? {
        if (articleId.isEmpty()) {
            return null
        }

        return databaseHelper.queryTable(
            "article_content_type",
            selection = "\n            dirty  =?\n" +
                    "            AND\n" +
                    "            ( article_id  =? OR owner_url  =?)",
            selectionArgs = arrayOf("0", articleId, articleOwnerUrl)
        )
    }

    /**
     * Strips the query string from the online content URL; empty when there is no URL.
     */
    private fun String?.withoutQuery(): String {
        if (this.isNullOrEmpty()) {
            return ""
        }
        // Only the first question mark counts, so a/b?x=1#c becomes a/b with everything after it
        // dropped.
        val queryIndex = indexOf('?')
        return if (queryIndex >= 0) substring(0, queryIndex) else this
    }

    /**
     * Falls back to the online content URL when no owner URL is stored.
     */
    private fun String?.resolveOwnerUrl(onlineContentUrl: String?): String {
        return if (this.isNullOrEmpty()) onlineContentUrl.withoutQuery() else this
    }

    /**
     * Uses the share id of an express link on the constructor's domain; any other URL falls back
     * to the article id.
     */
    private fun String.resolveShareId(articleId: String): String {
        val link = ExpressLink(this, expressDomain)
        return if (link.isExpressUrl()) link.shareId() else articleId
    }

    /**
     * Any exception from the parser is logged and mapped to 0, so one bad date does not stop the
     * article from loading.
     */
    private fun String.parseTimestamp(): Long {
        return try {
            timestampFormatter.parse(this)
        } catch (e: Exception) {
            Logger.warn(e, "Could not parse timestamp: $this")
            0L
        }
    }

    /**
     * Maps every row of the cursor in order through toArticleUi.
     */
    private fun Cursor.readArticles(): List<ArticleUi> {
        return mutableListOf<ArticleUi>().apply {
            forEachRow { it ->
                add(it.toArticleUi())
            }
        }
    }

    /**
     * Updates only the row matching both topic and article id, leaving the same article's rows in
     * other topics untouched.
     */
    private fun SQLiteDatabase.updateArticleRow(
        articleId: String,
        topicKey: String,
        data: ContentValues
    ) {
        update(
            "article_content_type",
            data,
            "article_subcategory =? AND article_id =?",
            arrayOf(topicKey, articleId)
        )
    }

    /**
     * Sets is_bookmarked on every row of each listed article; the flag goes into the SQL text as 0
     * or 1 while the ids are bound one placeholder each, and an empty list returns before any SQL
     * runs.
     */
    private fun setBookmarked(articleIds: List<String>, isBookmarked: Boolean) {
        if (articleIds.isEmpty()) {
            return
        }

        databaseHelper.writableDatabase.execSQL(
            " UPDATE   article_content_type " +
                    " SET  is_bookmarked   =   " +
                    BoolIntConverter.toInt(isBookmarked) +
                    "  WHERE  article_id   " +
                    "IN   " + sqlPlaceholders(articleIds.size),
            articleIds.toTypedArray()
        )
    }

    /**
     * Builds a parenthesised list of count question marks: 3 gives (?, ?, ?) and 0 gives ().
     */
    private fun sqlPlaceholders(count: Int): String {
        return List(count) { "?" }.joinToString(
            separator = ", ",
            prefix = "(",
            postfix = ")"
        )
    }

    /**
     * Reads only the five columns that getAllArticlesByTopic selects.
     */
    private fun Cursor.toTopicRecord() = ArticleFlags(
        tableId = getString(getColumnIndexOrThrow("_id")),
        topicKey = getString(getColumnIndexOrThrow("article_subcategory")),
        articleId = getString(getColumnIndexOrThrow("article_id")),
        isRead = BoolIntConverter.fromInt(getInt(getColumnIndexOrThrow("is_read"))),
        isBookmarked = BoolIntConverter.fromInt(getInt(getColumnIndexOrThrow("is_bookmarked")))
    )

    /**
     * Returns null for an empty id, otherwise a cursor over the non-dirty rows of that article in
     * any topic.
     */
    @VisibleForTesting
    fun queryArticleById(articleId: String): Cursor? {
        if(TextUtils.isEmpty(articleId)) return null
        return databaseHelper.queryTable(
            "article_content_type",
            selection = "article_id =? AND dirty =?",
            selectionArgs = arrayOf(articleId, "0")
        )
    }

    /**
     * Return a string to be used in SQL IN Statement
     * If a list contains (1, 2, 3) the result will be (1, 2, 3)
     *
     * @return [String]
     */
    @VisibleForTesting
    fun toSqlList(ids: List<String>): String {
        // Values are joined as given, without quoting; an empty list gives ().
        return ids.joinToString(
            separator = ", ",
            prefix = "(",
            postfix = ")"
        )
    }

    /**
     * Zips the parallel lists by index and returns no authors at all if ids, names and image URLs
     * differ in length; job titles may be shorter and missing ones become empty. For ids [1, 2],
     * names [A, empty], urls [u, v] and titles [t], only author 1 with name A, image u and title t
     * is returned.
     */
    @VisibleForTesting
    fun buildAuthors(
        ids: List<String>,
        names: List<String>,
        profileImageUrls: List<String>,
        jobTitles: List<String>
    ): List<Author> {
        val authors = mutableListOf<Author>()
        if (ids.size == names.size &&
            names.size == profileImageUrls.size
        ) {
            ids.forEachIndexed { index, id ->
                val avatarUrl = if ((index in 0..profileImageUrls.lastIndex)) {
                    profileImageUrls[index]
                } else ""

                val jobTitle = if ((index in 0..jobTitles.lastIndex)) {
                    jobTitles[index]
                } else ""

                Author(
                    id,
                    names[index],
                    avatarUrl,
                    jobTitle,
                    "",
                    false
                ).apply {
                    // Authors without a name are skipped
                    if (name.isNullOrEmpty().not()) {
                        authors.add(this)
                    }
                }
            }
        }
        return authors
    }

    /**
     * Keeps only the search tags listed in [sortedTags], ordered by their position there.
     */
    @VisibleForTesting
    fun buildTags(
        sortedTags: List<String>?,
        searchTags: List<SearchTag>?
    ): List<Tag> {
        // Maps each tag name to its position; a name listed twice keeps its last position, and a
        // null list drops every search tag.
        val lookupTable = sortedTags?.withIndex()?.associate { (index, value) -> value to index } ?: emptyMap()
        // Search tags whose name is not in the lookup table are dropped before sorting.
        val sortedSearchTags = searchTags?.filter {
            lookupTable.containsKey(it.name)
        }?.sortedWith(TagOrderComparator(lookupTable))

        // sortedWith is stable, so search tags sharing a name keep their input order; a null
        // searchTags gives an empty list.
        return sortedSearchTags?.map { Tag(id = it.tag_id, name = it.name ?: "") } ?: emptyList()
    }

    /**
     * Orders search tags by their position in the lookup table; compareValues would put a missing
     * position first, but buildTags filters those out beforehand.
     */
    private class TagOrderComparator(
        private val lookupTable: Map<String, Int>
    ) : Comparator<SearchTag> {

        override fun compare(o1: SearchTag, o2: SearchTag): Int {
            return compareValues(lookupTable[o1.name], lookupTable[o2.name])
        }
    }
}
