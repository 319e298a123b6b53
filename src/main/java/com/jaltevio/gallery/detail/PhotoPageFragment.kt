/*
 * Shows one image full-screen as a pager page and lets a single tap toggle the system bars. The
 * image arrives as a Parcelable argument. onViewCreated reads it, resolves the listener, wires the
 * photo view and then starts loading with a placeholder sized to the image. Touches on the photo
 * view go through dispatchTouch to the gesture detector. A confirmed single tap asks the listener
 * to hide or show the system UI, and zoom changes report the view's scale to the same listener.
 */
package com.jaltevio.gallery.detail

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.gallery.databinding.FragmentPhotoGalleryPageBinding
import ui.corners.CornerType
import viewbinding.viewBinding
import app.ui.ImageLoader
import javax.inject.Inject
import app.placeholder.LayoutIds
import placeholder.PlaceholderProvider
import platform.SdkVersionCheck
import app.resources3.ColorRes2 as ColorRes

class PhotoPageFragment : HiltPhotoDetailFragmentAlt(LayoutIds.fragment_photo_gallery_page) {

    @Inject
    lateinit var placeholderProvider: PlaceholderProvider

    private val binding: FragmentPhotoGalleryPageBinding by viewBinding(FragmentPhotoGalleryPageBinding::bind)

    /**
     * Assigned in newInstance; a page the pager restores (rotation, process restore) takes the
     * pager's host fragment, which is the listener newInstance is given.
     */
    private lateinit var visibilityListener: VisibilityListener

    /**
     * Reads binding.photoView, so it can only fire while the page's view exists.
     */
    private val zoomListener = object : OnZoomChangedListener {
        override fun onZoomChanged(zoom: Float) {
            visibilityListener.onZoomChanged(binding.photoView.scale)
        }
    }

    private val gestureDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            // On API 30 and later a non-zero bottom navigation-bar inset counts as "bars showing";
            // older versions treat the bars as showing unless the hide-navigation flag is set.
            val isShowing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val insets = requireActivity().window.decorView.rootWindowInsets.getInsets(WindowInsets.Type.navigationBars())
                insets.bottom != 0
            } else {
                (@Suppress("DEPRECATION") requireActivity().window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
            }

            if (isShowing) {
                visibilityListener.hideSystemUi()
            } else {
                visibilityListener.showSystemUi()
            }
            // Returning true marks the tap as handled.
            return true
        }

        override fun onDoubleTap(event: MotionEvent): Boolean {
            return super.onDoubleTap(event)
        }

        override fun onLongPress(event: MotionEvent) {
            super.onLongPress(event)
        }
    })

    /**
     * Uses the same TAG that onViewCreated passes to attach, together with the image's own width
     * and height.
     */
    private fun createPlaceholder(imageWidth: Int, imageHeight: Int): Drawable {
        return placeholderProvider.create(
            tag = TAG,
            context = requireContext(),
            imageWidth = imageWidth,
            imageHeight = imageHeight,
            colorRes = ColorRes.colorSurfaceDark,
            cornerType = CornerType.NoCorners,
            cornerRadius = 0f
        )
    }

    /**
     * The placeholder is created up front from image.width and image.height, before the URL load
     * completes.
     */
    private fun loadImage(image: ImageContentType) = ImageLoader.forContext(binding.photoView.context)
        .fromUrl(image.url())
        .withPlaceholder(createPlaceholder(image.width, image.height))
        .noTransition()
        .into(binding.photoView)

    @SuppressLint("ClickableViewAccessibility")
    private fun setupImageView() {
        binding.photoView.apply {
            onZoomChangedListener = zoomListener
            // When the detector returns false, the photo view's own onTouchEvent still runs, so
            // its built-in touch handling keeps working alongside tap detection.
            setOnTouchListener { view: View, motionEvent: MotionEvent -> dispatchTouch(view, motionEvent) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val requireArguments = requireArguments()
        // API 33 and later use the typed getParcelable, and older versions use the deprecated one.
        // A missing or null image, which newInstance accepts, throws here.
        val image = if (SdkVersionCheck.isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            requireArguments.getParcelable(PARAM_IMAGE, ImageContentType::class.java)
        } else {
            @Suppress("DEPRECATION") requireArguments.getParcelable<ImageContentType>(PARAM_IMAGE)
        } ?: throw IllegalArgumentException("Missing argument: ImageContentType")

        // Keeps the listener from newInstance if one was set. Otherwise the parent fragment is
        // cast, which throws ClassCastException if the parent does not implement
        // VisibilityListener.
        if (!::visibilityListener.isInitialized) visibilityListener = requireParentFragment() as VisibilityListener
        // Attach happens before setupImageView and loadImage, which create placeholders under the
        // same tag.
        placeholderProvider.attach(TAG, view)
        setupImageView()
        loadImage(image)
    }

    private fun dispatchTouch(view: View, motionEvent: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(motionEvent)
    }

    companion object {
        private const val PARAM_IMAGE = "image"

        /**
         * Only the image goes into the arguments bundle; the listener is held on this instance
         * alone.
         */
        fun newInstance(image: ImageContentType?, visibilityListener: VisibilityListener): PhotoPageFragment {
            return PhotoPageFragment().also {
                it.arguments = Bundle().apply { putParcelable(PARAM_IMAGE, image) }
                it.visibilityListener = visibilityListener
            }
        }

        /**
         * A single tag shared by every page instance.
         */
        private val TAG: String = PhotoPageFragment::class.java.simpleName
    }

}
