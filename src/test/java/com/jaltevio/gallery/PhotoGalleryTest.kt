package com.jaltevio.gallery

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.gallery.detail.OnZoomChangedListener
import com.jaltevio.gallery.detail.PhotoDetailFragmentArgs
import com.jaltevio.gallery.detail.ZoomableImageView
import com.jaltevio.gallery.list.AccountCreatedContract
import com.jaltevio.gallery.list.ColumnMigrator
import com.jaltevio.gallery.list.DetailNavigationAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import placeholder.PlaceholderProvider

/** The list shows the photos, a click opens the pager on that photo, and a photo zooms. */
@RunWith(RobolectricTestRunner::class)
class PhotoGalleryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val photos = List(3) { ImageContentType("c$it", "alt $it", "credit", 40, 30, "crop", "") }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    @Test
    fun listOpensTheClickedPhotoWhichZooms() {
        var clicked = -1
        val list = ColumnMigrator(object : AccountCreatedContract {
            override fun onItemClicked(view: View, position: Int) { clicked = position }
        }, PlaceholderProvider())
        val rows = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = list }
        list.submitImages(photos)
        rows.measure(exactly(400), exactly(2000))
        rows.layout(0, 0, 400, 2000)
        val row = rows.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("alt 2", row.contentDescription)
        row.performClick()
        assertEquals(2, clicked)

        val args = PhotoDetailFragmentArgs.fromBundle(DetailNavigationAction.create(2, photos.toTypedArray()).arguments)
        assertEquals(2, args.position)
        assertEquals(photos, args.photos.toList())

        val zooms = mutableListOf<Float>()
        val photo = ZoomableImageView(context, null).apply {
            onZoomChangedListener = object : OnZoomChangedListener {
                override fun onZoomChanged(zoom: Float) { zooms += zoom }
            }
        }
        photo.zoomTo(2f, 0f, 0f)
        photo.zoomTo(9f, 0f, 0f)
        photo.zoomTo(0.5f, 0f, 0f)
        assertEquals(listOf(2f, 4f, 1f), zooms)
    }
}
