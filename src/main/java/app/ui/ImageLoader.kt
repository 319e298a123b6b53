package app.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request as HttpRequest
import okhttp3.Response
import java.io.IOException

/**
 * Loads an image URL into an ImageView: shows the placeholder at once, fetches the bytes with
 * OkHttp, decodes them and sets the bitmap on the main thread, unless the view has since been
 * given another URL. A failed load leaves the placeholder.
 */
class ImageLoader private constructor() {

    fun load(url: String?): Request = Request(url)

    fun fromUrl(url: String?): Request = load(url)

    inner class Request(private val url: String?) {
        private var placeholder: Drawable? = null

        fun placeholder(drawable: Drawable?): Request = apply { placeholder = drawable }

        fun withPlaceholder(drawable: Drawable?): Request = placeholder(drawable)

        /** The bitmap replaces the placeholder at once (this loader never animates). */
        fun noTransition(): Request = this

        fun into(view: ImageView) {
            view.setImageDrawable(placeholder)
            view.setTag(TAG_KEY, url)
            if (url.isNullOrEmpty()) return
            val request = try {
                HttpRequest.Builder().url(url).build()
            } catch (e: IllegalArgumentException) {
                return
            }
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = Unit

                override fun onResponse(call: Call, response: Response) {
                    val bitmap = response.use { r ->
                        if (r.isSuccessful) r.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } else null
                    } ?: return
                    mainHandler.post {
                        if (view.getTag(TAG_KEY) == url) view.setImageBitmap(bitmap)
                    }
                }
            })
        }
    }

    companion object {
        private val TAG_KEY = ImageLoader::class.java.hashCode()
        private val client by lazy { OkHttpClient() }
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** The context is taken for the callers' form; loads are tied to the target view. */
        @Suppress("UNUSED_PARAMETER")
        fun with(context: Context): ImageLoader = ImageLoader()

        fun forContext(context: Context): ImageLoader = with(context)
    }
}
