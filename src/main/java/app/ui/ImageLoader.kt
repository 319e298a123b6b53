package app.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.mippin.android.bw.m1170.R
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import b2.f_2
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

    /** Shows a drawable resource; nothing is fetched. */
    fun load(@DrawableRes resId: Int): Request = Request(null).placeholder(resId)

    inner class Request(private val url: String?) {
        private var placeholder: Drawable? = null
        private var placeholderRes = 0
        private var circle = false
        private var centerCrop = false
        private var transforms: List<f_2> = emptyList()
        private var fitCenter = false
        private var errorRes = 0

        /** Applied in order to the loaded bitmap, sized to the view (or to the bitmap while the view has no size). */
        fun transform(vararg transformations: f_2): Request = apply { transforms = transformations.toList() }

        fun placeholder(drawable: Drawable?): Request = apply { placeholder = drawable }

        fun withPlaceholder(drawable: Drawable?): Request = placeholder(drawable)

        /** The bitmap replaces the placeholder at once (this loader never animates). */
        fun noTransition(): Request = this

        /** Applies a transition option ([app.image.ImageTransforms]). */
        fun transition(option: Request.() -> Unit): Request = apply(option)

        fun placeholder(@DrawableRes resId: Int): Request = apply { placeholderRes = resId }

        /** Shows the loaded image cropped to a circle. */
        fun circleCrop(): Request = apply { circle = true }

        /** Scales the image to fill the view, cropping what overflows. */
        fun centerCrop(): Request = apply { centerCrop = true }

        /** Scales the image to fit inside the view, keeping its whole. */
        fun fitCenter(): Request = apply { fitCenter = true }

        /** The image shown when the load fails; 0 or less keeps the placeholder. */
        fun error(@DrawableRes resId: Int): Request = apply { errorRes = resId }

        fun into(view: ImageView) {
            if (centerCrop) view.scaleType = ImageView.ScaleType.CENTER_CROP
            if (fitCenter) view.scaleType = ImageView.ScaleType.FIT_CENTER
            if (placeholderRes != 0) view.setImageResource(placeholderRes) else view.setImageDrawable(placeholder)
            view.setTag(TAG_KEY, url)
            if (url.isNullOrEmpty()) return
            val request = try {
                HttpRequest.Builder().url(url).build()
            } catch (e: IllegalArgumentException) {
                if (errorRes > 0) view.setImageResource(errorRes)
                return
            }
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = showError()

                override fun onResponse(call: Call, response: Response) {
                    val decoded = response.use { r ->
                        if (r.isSuccessful) r.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } else null
                    } ?: return showError()
                    val bitmap = transforms.fold(decoded) { b, t ->
                        t.transform(b, view.width.takeIf { it > 0 } ?: b.width, view.height.takeIf { it > 0 } ?: b.height)
                    }
                    mainHandler.post {
                        if (view.getTag(TAG_KEY) != url) return@post
                        if (circle) {
                            view.setImageDrawable(
                                RoundedBitmapDrawableFactory.create(view.resources, bitmap).apply { isCircular = true }
                            )
                        } else {
                            view.setImageBitmap(bitmap)
                        }
                    }
                }

                private fun showError() {
                    if (errorRes > 0) mainHandler.post { if (view.getTag(TAG_KEY) == url) view.setImageResource(errorRes) }
                }
            })
        }
    }

    companion object {
        private val TAG_KEY = R.id.image_loader_url
        private val client by lazy { OkHttpClient() }
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** The context is taken for the callers' form; loads are tied to the target view. */
        @Suppress("UNUSED_PARAMETER")
        fun with(context: Context): ImageLoader = ImageLoader()

        fun forContext(context: Context): ImageLoader = with(context)
    }
}
