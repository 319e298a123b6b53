/*
 * Tests DrawableBytesTranscoder built with a pool that records the bitmaps handed back, a PNG
 * transcoder at quality 100 and a GIF transcoder: a bitmap drawable becomes bytes that decode to
 * the same size, and an unsupported drawable gives null.
 */
package transcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import bytes.BytesResource
import engine.ArticleWrapperExecutor
import load.FirebaseAnalyticsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pool.BitmapPool

@RunWith(RobolectricTestRunner::class)
class DrawableBytesTranscoderTest {
    private val pooled = mutableListOf<Bitmap>()
    private val transcoder = DrawableBytesTranscoder(
        BitmapPool { pooled += it },
        BitmapBytesTranscoder(Bitmap.CompressFormat.PNG, 100),
        GifBytesTranscoder()
    )

    /**
     * Wraps a drawable as a resource whose recycle does nothing.
     */
    private fun resourceOf(drawable: Drawable) = object : ArticleWrapperExecutor<Drawable> {
        override fun get() = drawable
        override fun recycle() = Unit
    }

    @Test
    fun bitmapDrawableBecomesImageBytesAndBitmapGoesBackToPool() {
        val bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val drawable = BitmapDrawable(RuntimeEnvironment.getApplication().resources, bitmap)

        val bytes = transcoder.transcode(resourceOf(drawable), FirebaseAnalyticsRepository())!!.get()

        val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(4, decoded.width)
        assertEquals(3, decoded.height)
        // The source bitmap itself, not a copy, is handed to the pool exactly once.
        assertEquals(listOf(bitmap), pooled)
    }

    @Test
    fun unsupportedDrawableGivesNullAndIdentityKeepsResource() {
        // A ColorDrawable holds no bitmap, so the transcoder returns null instead of bytes.
        assertNull(transcoder.transcode(resourceOf(ColorDrawable(Color.BLUE)), FirebaseAnalyticsRepository()))
        val resource = BytesResource(byteArrayOf(1))
        // IdentityTranscoder returns the very resource it was given.
        assertSame(resource, IdentityTranscoder.get<ByteArray>().transcode(resource, FirebaseAnalyticsRepository()))
    }
}
