/*
 * Stores photo galleries in photo_gallery_content_type, each one tied to a content_type row
 * through parent_fk_id, and loads a gallery together with its images. getByParentId queries by
 * that numeric key and builds each gallery from its cover columns. It then fetches the gallery's
 * images from ImageContentTypeHelper, using the gallery's own row id with the "PHOTO_GALLERY_"
 * prefix. insertGallery returns a CompositeId built with that same prefix, which is the form the
 * image lookup matches on. Writes use the database the caller passes in, while reads open the
 * helper's readable database.
 */
package app.article.cache

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.mirror.cache.MirrorDatabaseHelper as NewsDatabaseHelper
import com.jaltevio.domain.model.PhotoGalleryContentType
import com.jaltevio.news.remote.model.content.ContentGalleryDto
import cursorutils.hasRows
import java.util.LinkedList

class PhotoGalleryContentTypeHelper(
		private val databaseHelper: NewsDatabaseHelper,
		private val imageContentTypeHelper: ImageContentTypeHelper) {

	companion object PhotoGallerySchema {
		const val TABLE_NAME = "photo_gallery_content_type"

		/**
		 * Any stored version below 28 drops and recreates the table, so all existing galleries are
		 * lost.
		 */
		fun onUpgrade(db: SQLiteDatabase, i: Int) {
			when {
				i < 28 -> {
					db.execSQL("DROP TABLE IF EXISTS photo_gallery_content_type")
					createTable(db)
				}
			}
		}

		fun createTable(db: SQLiteDatabase) {
			// Deleting the parent content_type row removes its galleries, and those deletions
			// cascade in turn to the image table.
			val sql = "CREATE TABLE photo_gallery_content_type (_id INTEGER  PRIMARY KEY AUTOINCREMENT , parent_id TEXT , order_in_parent INTEGER , gallery_id TEXT , gallery_title TEXT , gallery_cover_image_url TEXT , gallery_cover_thumbnail_image_url TEXT , gallery_cover_image_height INTEGER , gallery_cover_image_width INTEGER , gallery_cover_image_credit TEXT , gallery_cover_image_alt_text TEXT , gallery_cover_image_caption TEXT , parent_fk_id INTEGER  NOT NULL, FOREIGN KEY(parent_fk_id) REFERENCES content_type(_id)  ON DELETE CASCADE);"
			db.execSQL(sql)
		}
	}

	private fun readAllGalleries(list: MutableList<PhotoGalleryContentType>, cursor: Cursor) {
		cursor.moveToFirst()
		while (!cursor.isAfterLast) {
			// readGallery leaves the images empty; the copy below fills them in once the row's id
			// is known.
			var gallery = readGallery(cursor)
			// This gallery's own _id, not parent_fk_id, is the key its images are stored under.
			val parentRawId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
			val parentPrefixedId = CompositeId(parentRawId, "PHOTO_GALLERY_").prefixedId
			// The !! expects CompositeId to always give a prefixed id for a real row id; otherwise
			// a NullPointerException is thrown here.
			gallery = gallery.copy(imageContentTypes = imageContentTypeHelper.getByParentId(parentPrefixedId!!))
			list.add(gallery)
			cursor.moveToNext()
		}
	}

	private fun readGallery(cursor: Cursor): PhotoGalleryContentType {
		return PhotoGalleryContentType(
				cursor.getString(cursor.getColumnIndexOrThrow("gallery_id")),
				cursor.getString(cursor.getColumnIndexOrThrow("gallery_title")),
				cursor.getString(cursor.getColumnIndexOrThrow("gallery_cover_image_url")),
				cursor.getString(cursor.getColumnIndexOrThrow("gallery_cover_image_credit")),
				cursor.getString(cursor.getColumnIndexOrThrow("gallery_cover_image_caption")),
				cursor.getString(cursor.getColumnIndexOrThrow("gallery_cover_image_alt_text")),
				cursor.getInt(cursor.getColumnIndexOrThrow("gallery_cover_image_width")),
				cursor.getInt(cursor.getColumnIndexOrThrow("gallery_cover_image_height")))
	}

	/**
	 * The String argument is bound against the numeric parent_fk_id column. Only the first gallery
	 * by order_in_parent is returned, or null when none exists, although the images are loaded for
	 * every matching row.
	 */
	fun getByParentId(parentTableId: String): PhotoGalleryContentType? {
		val galleries = LinkedList<PhotoGalleryContentType>()
		val cursor = databaseHelper.readableDatabase.query(
				TABLE_NAME,
				null,
				"parent_fk_id =  ? ",
				arrayOf(parentTableId),
				null, null,
				"order_in_parent ASC")
		if (cursor.hasRows()) {
			readAllGalleries(galleries, cursor)
		}
		cursor?.close()
		return if (galleries.isEmpty()) null else galleries[0]
	}

	fun insertGallery(db: SQLiteDatabase,
	                  content: ContentGalleryDto,
	                  parentId: CompositeId,
	                  orderInParent: Int): CompositeId {
		val v = ContentValues(12)
		v.put("parent_id", parentId.prefixedId)
		v.put("parent_fk_id", parentId.rawId)
		v.put("order_in_parent", orderInParent)
		v.put("gallery_id", content.id)
		v.put("gallery_title", content.title)
		v.put("gallery_cover_image_url", content.leadMediaUrl)
		// The thumbnail URL is stored but not read back by readGallery. The cover alt text is
		// never written, so it reads back as null.
		v.put("gallery_cover_thumbnail_image_url", content.leadMediaThumbnailUrl)
		v.put("gallery_cover_image_width", content.leadMediaWidth)
		v.put("gallery_cover_image_height", content.leadMediaHeight)
		v.put("gallery_cover_image_credit", content.leadMediaCredit)
		v.put("gallery_cover_image_caption", content.leadMediaCaption)
		// The new row id gets the "PHOTO_GALLERY_" prefix, which matches what readAllGalleries
		// rebuilds when it looks up this gallery's images.
		return CompositeId(db.insert(TABLE_NAME, null, v), "PHOTO_GALLERY_")
	}

	fun count(): Long {
		return DatabaseUtils.queryNumEntries(databaseHelper.readableDatabase, TABLE_NAME)
	}
}
