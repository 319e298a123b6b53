/*
 * Stores gallery images in the gallery_image_content_type table and reads them back in their saved
 * order. Each row points to its gallery twice: by the text form of the parent's CompositeId in
 * parent_id, and by the gallery's numeric row id in parent_fk_id, which carries a cascading
 * foreign key. saveImages keeps only image entries from a DTO list, pairs each with a position and
 * inserts it through insertImage. getByParentId then reads the rows back sorted by that position.
 * The companion holds the schema.
 */
package app.article.cache

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.mirror.cache.MirrorDatabaseHelper as NewsDatabaseHelper
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.news.remote.model.content.ContentImageDto
import cursorutils.hasRows
import io.reactivex.q_2
import java.util.LinkedList
import app.content.ContentType

class ImageContentTypeHelper(private val databaseHelper: NewsDatabaseHelper) {

	companion object ImageContentSchema {
		const val TABLE_NAME = "gallery_image_content_type"

		/**
		 * Any stored version below 28 drops the table with all its rows and recreates it; from 28
		 * on the table is left unchanged.
		 */
		fun onUpgrade(db: SQLiteDatabase, i: Int) {
			when {
				i < 28 -> {
					db.execSQL("DROP TABLE IF EXISTS gallery_image_content_type")
					createTable(db)
				}
			}
		}

		fun createTable(db: SQLiteDatabase) {
			// Deleting a photo_gallery_content_type row removes its images through ON DELETE
			// CASCADE on parent_fk_id.
			val sql = "CREATE TABLE gallery_image_content_type (_id INTEGER  PRIMARY KEY AUTOINCREMENT , parent_id TEXT , order_in_parent INTEGER , caption TEXT , alt_text TEXT , image_credit TEXT , width INTEGER , height INTEGER , crop_name TEXT , url TEXT , parent_fk_id INTEGER  NOT NULL, FOREIGN KEY(parent_fk_id) REFERENCES photo_gallery_content_type(_id)  ON DELETE CASCADE);"
			db.execSQL(sql)
		}
	}

	fun getByParentId(parentId: String): List<ImageContentType> {
		val images = LinkedList<ImageContentType>()
		// An empty id returns an empty list without querying the database.
		if (TextUtils.isEmpty(parentId)) {
			return images
		}

		// The lookup matches the text parent_id, not the numeric parent_fk_id, so callers must
		// pass the prefixed form produced by CompositeId.
		val cursor = databaseHelper.readableDatabase.query(TABLE_NAME, null,
				"parent_id =  ? ",
				arrayOf(parentId), null, null, "order_in_parent ASC")
		if (cursor.hasRows()) {
			cursor.moveToFirst()
			while (!cursor.isAfterLast) {
				images.add(readImageContentType(cursor))
				cursor.moveToNext()
			}
		}
		cursor?.close()
		return images
	}

	/**
	 * alt_text and crop_name are never written here, so readImageContentType returns "" for them
	 * on rows created by this method. The returned id wraps the new row id with the
	 * "GALLERY_IMAGE_" prefix.
	 */
	fun insertImage(image: ContentImageDto, parentId: CompositeId, orderInParent: Int): CompositeId {
		val v = ContentValues(8)
		v.put("parent_id", parentId.prefixedId)
		v.put("parent_fk_id", parentId.rawId)
		v.put("order_in_parent", orderInParent)
		v.put("caption", image.caption)
		v.put("image_credit", image.imageCredit)
		v.put("width", image.width)
		v.put("height", image.height)
		v.put("url", image.url)
		return CompositeId(databaseHelper.writableDatabase.insert(TABLE_NAME, null, v), "GALLERY_IMAGE_")
	}

	/**
	 * Each element that reaches insertIndexedImage is a pair of an image and its position, and all
	 * images are written against the same parentId.
	 */
	fun saveImages(list: List<ContentImageDto>?, parentId: CompositeId) {
		// each image is stored with its position among the images as order in parent
		q_2.fromIterable(list)
				.filter(IsImageFilter.instance)
				.zipWith(q_2.range(0, Int.MAX_VALUE), ToIndexedPair.instance)
				.blockingSubscribe { insertIndexedImage(it, parentId) }
	}

	private fun insertIndexedImage(indexedImage: Pair<ContentImageDto, Int>, parentId: CompositeId): CompositeId {
		return insertImage(indexedImage.first, parentId, indexedImage.second)
	}

	/**
	 * Keeps only entries whose type matches ContentType.IMAGE. A single shared instance is used as
	 * the filter.
	 */
	private class IsImageFilter : (ContentImageDto) -> Boolean {
		companion object {
			val instance: (ContentImageDto) -> Boolean = IsImageFilter()
		}

		override fun invoke(image: ContentImageDto): Boolean {
			return ContentType.IMAGE.matches(image.type)
		}
	}

	/**
	 * Joins an image with its position into a Pair whose second value becomes order_in_parent.
	 */
	private class ToIndexedPair : (ContentImageDto, Int) -> Pair<ContentImageDto, Int> {
		companion object {
			val instance: (ContentImageDto, Int) -> Pair<ContentImageDto, Int> = ToIndexedPair()
		}

		override fun invoke(image: ContentImageDto, i: Int): Pair<ContentImageDto, Int> {
			return Pair(image, i)
		}
	}

	/**
	 * caption is passed through as read, while the other text columns are replaced by "" when they
	 * are null.
	 */
	private fun readImageContentType(cursor: Cursor): ImageContentType {
		return ImageContentType(
				cursor.getString(cursor.getColumnIndexOrThrow("caption")),
				cursor.getString(cursor.getColumnIndexOrThrow("alt_text")) ?: "",
				cursor.getString(cursor.getColumnIndexOrThrow("image_credit")) ?: "",
				cursor.getInt(cursor.getColumnIndexOrThrow("width")),
				cursor.getInt(cursor.getColumnIndexOrThrow("height")),
				cursor.getString(cursor.getColumnIndexOrThrow("crop_name")) ?: "",
				cursor.getString(cursor.getColumnIndexOrThrow("url")) ?: ""
		)
	}

	/**
	 * Counts every row in the table, regardless of which gallery it belongs to.
	 */
	fun count(): Long {
		return DatabaseUtils.queryNumEntries(databaseHelper.readableDatabase, TABLE_NAME)
	}
}
