/*
 * Shows a full-screen pager of photos with a "Photo n of m" title that fades in and out, and hides
 * the system bars after a delay. onViewCreated registers a window-focus listener, schedules the
 * hide, installs an insets or visibility listener that replays the title fades whenever the
 * navigation bar shows, and then builds the pager from the navigation arguments. hideHandler
 * delivers message 0 after hideDelayMillis; gaining focus restarts that countdown, and losing
 * focus or onDestroy cancels it. Each page gets this fragment as its VisibilityListener, so
 * zooming past scale 1 locks swiping and hides the title.
 */
package com.jaltevio.gallery.detail

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.ViewTreeObserver
import androidx.activity.addCallback
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.gallery.R
import com.jaltevio.gallery.databinding.FragmentPhotoDetailBinding
import viewbinding.viewBinding
import java.util.Locale
import java.util.concurrent.TimeUnit

class PhotoDetailFragment : HiltPhotoDetailFragmentBase(R.layout.fragment_photo_detail),
    VisibilityListener {
    private val binding: FragmentPhotoDetailBinding by viewBinding(FragmentPhotoDetailBinding::bind)
    private val navArgs: PhotoDetailFragmentArgs by navArgs()
    /**
     * This is a copy of the navigation argument array, set in onViewCreated. setTitle shows a
     * blank title while it is null or empty.
     */
    private var images: ArrayList<ImageContentType>? = null

    private val decorView: View by lazy { requireActivity().window.decorView }

    /**
     * The listener is kept so that onDestroyView can remove the same instance it added.
     */
    private var focusListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    /**
     * Fades the title's alpha from 1 to 0 over 1 s, but only after hideDelayMillis (3000 ms). The
     * title therefore fades at about the same time the delayed message hides the bars.
     */
    private val fadeOut: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            binding.title,
            "alpha",
            1f,
            0f
        ).apply {
            duration = 1000L
            startDelay = hideDelayMillis
        }
    }

    /**
     * startFades starts this 0.5 s fade-in together with fadeOut. The title becomes visible at
     * once, then fades out after the 3 s start delay.
     */
    private val fadeIn: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(binding.title, "alpha", 0f, 1f).apply {
            duration = 500L
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle. A back press pops the navigation back
        // stack.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().popBackStack()
        }
    }

    override fun onDestroy() {
        // Drops any pending hide message, so the handler cannot call hideSystemUi, and through it
        // requireActivity, after the fragment is destroyed.
        cancelHide()
        super.onDestroy()
    }

    override fun onDestroyView() {
        focusListener?.let { decorView.viewTreeObserver.removeOnWindowFocusChangeListener(it) }
        focusListener = null
        // Clears the listener installed by setupWindowInsets, so the decor view stops calling
        // startFades, which touches binding, once the view is gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.setOnApplyWindowInsetsListener(null)
        } else {
            @Suppress("DEPRECATION")
            decorView.setOnSystemUiVisibilityChangeListener(null)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerFocusListener(view)
        // The hide is scheduled before setupWindowInsets calls showSystemUi. The bars are shown
        // first and then hidden 3 s later.
        scheduleHide()
        setupWindowInsets()

        val position = navArgs.position
        images = navArgs.photos.toCollection(ArrayList())

        setTitle(position)
        setupPager(images!!, position)
        startFades()
    }

    private fun startFades() {
        fadeIn.start()
        fadeOut.start()
    }

    private fun cancelHide() {
        // Message code 0 is the only one this handler is sent, so removing it cancels every
        // pending hide.
        hideHandler.removeMessages(0)
    }

    // Hides the system bars once a delayed message arrives.
    private val hideHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * The handler is bound to the main looper, so hideSystemUi runs on the UI thread.
     */
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            hideSystemUi()
        }
    }

    private fun scheduleHide() {
        // Cancelling first leaves at most one pending hide, and each call restarts the full 3 s
        // delay.
        cancelHide()
        hideHandler.sendEmptyMessageDelayed(0, hideDelayMillis)
    }

    private fun registerFocusListener(view: View) {
        val viewTreeObserver = view.viewTreeObserver
        val listener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) {
                scheduleHide()
            } else {
                cancelHide()
            }
        }
        focusListener = listener
        viewTreeObserver?.addOnWindowFocusChangeListener(listener)
    }

    private fun setTitle(newPosition: Int) {
        // The position is zero-based. With position 0 and 5 images the title reads "Photo 1 of 5".
        // Locale.UK fixes how the digits are formatted.
        binding.title.text = if (images.isNullOrEmpty()) {
            ""
        } else {
            String.format(
                Locale.UK,
                "Photo %1\$d of %2\$d",
                newPosition + 1,
                images!!.size
            )
        }
    }

    private fun setupPager(
        images: ArrayList<ImageContentType>,
        position: Int
    ) {
        // This fragment serves both as the adapter's host and as the VisibilityListener handed to
        // every page.
        val fragAdapter = PhotoPagerAdapter(this, images, this)
        binding.viewPager.adapter = fragAdapter
        // Passing false jumps straight to the requested page with no scroll animation.
        binding.viewPager.setCurrentItem(position, false)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // On every page change the counter is updated and the fade cycle restarts, so the
                // title reappears briefly.
                setTitle(position)
                startFades()
            }
        })
    }

    private fun setupWindowInsets() {
        val windowInsetsController =
            WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView)
        // Setting this to false gives light-coloured status bar icons over the photo.
        windowInsetsController.isAppearanceLightStatusBars = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above, whenever insets are applied and the navigation bar is visible,
            // the fades run again. The insets returned by the view's default handling are passed
            // on.
            decorView.setOnApplyWindowInsetsListener { v, insets ->
                val insetsCompat = v.onApplyWindowInsets(insets)
                if (insetsCompat.isVisible(WindowInsets.Type.navigationBars())) {
                    startFades()
                }
                insetsCompat
            }
        } else {
            @Suppress("DEPRECATION")
            decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                if ((visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    startFades()
                }
            }
        }
        showSystemUi()
    }

    override fun onZoomChanged(scale: Float) {
        // A scale above 1 means the image is zoomed in. Swiping is then turned off and the title
        // hidden; at scale 1.0 or below both are restored.
        if (scale > 1) {
            binding.viewPager.isUserInputEnabled = false
            binding.title.visibility = View.GONE
        } else {
            binding.viewPager.isUserInputEnabled = true
            binding.title.visibility = View.VISIBLE
        }
    }

    @Suppress("DEPRECATION")
    override fun showSystemUi() {
        // On API 30 and above, only the navigation bars are shown here. The pre-30 branch keeps
        // SYSTEM_UI_FLAG_FULLSCREEN set, so the status bar stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(
                requireActivity().window,
                false
            )
            val windowInsetsController = decorView.windowInsetsController
            windowInsetsController?.show(WindowInsets.Type.navigationBars())
        } else {

            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    override fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(
                requireActivity().window,
                false
            )
            val windowInsetsController = decorView.windowInsetsController
            // With this behaviour a swipe reveals the bars only briefly. Both bar types are
            // hidden.
            windowInsetsController?.systemBarsBehavior =
                WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            windowInsetsController?.hide(WindowInsets.Type.systemBars())
        } else {
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }
    }

    companion object {
        /**
         * Equals 3000 ms. The delayed hide message and fadeOut's start delay both use it.
         */
        private val hideDelayMillis = TimeUnit.SECONDS.toMillis(3)
    }
}
