/*
 * Owns the app's SQLite file. It creates and migrates each store's table through the
 * SQLiteOpenHelper callbacks and offers a generic query over the readable database. Android calls
 * onConfigure first, then onCreate for a new file or onUpgrade when the stored version is below
 * DATABASE_VERSION, and then onOpen. Each table store supplies its own create and upgrade steps;
 * this class only fixes the order in which they run.
 */
package app.mirror.cache

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import app.article.cache.ArticleProcessingCache
import app.article.cache.AuthorStore
import app.article.cache.ContentStore
import app.article.cache.ImageContentTypeHelper
import app.article.cache.OnboardingDao
import app.article.cache.PhotoGalleryContentTypeHelper
import app.article.cache.TopicStore
import app.articles.ArticleDao
import crashreporting.CrashlyticsLogger
import mo.a_2

open class MirrorDatabaseHelper(context: Context?, private val crashlyticsLogger: CrashlyticsLogger) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        private const val DATABASE_NAME = "MirrorDatabase.db"
        /**
         * Raising this number makes onUpgrade run once on existing installs, with their stored
         * version passed as oldVersion.
         */
        private const val DATABASE_VERSION = 35

        /**
         * Both helpers act on the database file by name and need neither a helper instance nor an
         * open connection.
         */
        fun databaseExists(context: Context) = context.getDatabasePath(DATABASE_NAME).exists()
        fun deleteDatabase(context: Context) {
            context.deleteDatabase(DATABASE_NAME)
        }
    }

    /**
     * Null arguments leave that clause out, so queryTable("t") selects every column of every row.
     * The caller owns the returned Cursor and must close it.
     */
    fun queryTable(
        tableName: String?,
        projection: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        sortOrder: String? = null
    ): Cursor {

        val queryBuilder = SQLiteQueryBuilder().apply {
            tables = tableName
        }

        return queryBuilder.query(
            readableDatabase,
            projection,
            selection,
            selectionArgs,
            groupBy,
            having,
            sortOrder
        )
    }

    override fun onCreate(db: SQLiteDatabase) {
        TopicStore.createTable(db = db)
        OnboardingDao.createTable(db)
        ArticleDao.createTable(db)
        ContentStore.createTable(db)
        PhotoGalleryContentTypeHelper.createTable(db)
        ImageContentTypeHelper.createTable(db)
        ArticleProcessingCache.createTable(db)
        AuthorStore.createTable(db)
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        if (!db.isReadOnly) {
            db.execSQL("PRAGMA foreign_keys=ON;")
        }
    }

    @SuppressLint("TimberArgCount")
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        val start = System.currentTimeMillis()
        val message = "onUpgrade: $oldVersion to $newVersion"

        a_2.a.a(message)
        crashlyticsLogger.log(message)

        // Each store receives the old version and decides for itself which steps apply. The
        // processing cache table is dropped rather than migrated.
        TopicStore.onUpgrade(db = db, oldVersion = oldVersion)
        OnboardingDao.onUpgrade(db, oldVersion)
        ArticleDao.migrate(db, oldVersion)
        ContentStore.upgrade(db = db, oldVersion = oldVersion)
        PhotoGalleryContentTypeHelper.onUpgrade(db, oldVersion)
        ImageContentTypeHelper.onUpgrade(db, oldVersion)
        ArticleProcessingCache.dropTable(db)
        AuthorStore.upgrade(db = db, oldVersion = oldVersion)

        val end = System.currentTimeMillis()
        a_2.a.a("onUpgrade finished in ${end - start}ms")
    }

    override fun onConfigure(db: SQLiteDatabase) {
        // This runs before onCreate and onUpgrade, so foreign key constraints also apply during
        // table creation and migration.
        db.setForeignKeyConstraintsEnabled(true)
    }

}
