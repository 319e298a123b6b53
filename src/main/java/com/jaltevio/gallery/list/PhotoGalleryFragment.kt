/*
 * Hosts the gallery list, driven by a view model through the MVI Consumer interface, and
 * republishes user actions as DeleteAccountEvent values to subscribers. onCreate makes Back finish
 * the activity. onViewCreated sets up edge-to-edge system bars, attaches the view model to the
 * view lifecycle, then builds the adapter. Incoming view states either decode the content from nav
 * args and post a detail event, hand images to the adapter, or log an error. Item clicks become
 * click events, and the NavigateToDetail side effect opens the detail destination with a position
 * and the image array.
 */
package com.jaltevio.gallery.list

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.gson.Gson
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.gallery.databinding.FragmentPhotoGalleryBinding
import com.jaltevio.gallery.list.LoginEmailEvent.SideEffect
import com.jaltevio.gallery.list.LoginEmailEvent.ViewState
import com.jaltevio.gallery.list.LoginEmailEvent.ViewState.ViewStateContent
import com.jaltevio.gallery.list.LoginEmailEvent.ViewState.ViewStateError
import com.jaltevio.gallery.list.LoginEmailEvent.ViewState.ViewStateImages
import com.jaltevio.gallery.list.LoginEmailEvent.ViewState.ViewStateInitial
import viewbinding.viewBinding
import javax.inject.Inject
import app.placeholder.LayoutIds
import mvi.Consumer
import mvi.Observable
import app.navigation.navigateIfAvailable
import app.observer.Disposable
import app.observer.Observer2
import placeholder.PlaceholderProvider
import relay.ClickRelay
import relay.create as createRelay
import app.resources3.ColorRes2 as ColorRes
import timber.log.Timber

class PhotoGalleryFragment : GalleryBaseFragment(LayoutIds.fragment_photo_gallery),
    AccountCreatedContract,
    Consumer<LoginEmailEvent.ViewState>, Observable<DeleteAccountEvent> {

    @Inject
    lateinit var placeholderProvider: PlaceholderProvider

    private val binding: FragmentPhotoGalleryBinding by viewBinding(FragmentPhotoGalleryBinding::bind)

    private val viewModel: PhotoGalleryViewModel by viewModels()

    private val navArgs: FirebaseAnalyticsRepository by navArgs()

    /**
     * Recreated by setupRecyclerView on every view creation, so it always belongs to the current
     * view.
     */
    private lateinit var photoGalleryAdapter: ColumnMigrator

    /**
     * Every postEvent goes through this relay; subscribe hands observers to it.
     */
    private val eventRelay: ClickRelay<DeleteAccountEvent> = createRelay()

    /**
     * Lazy, so the first read must happen while an activity is attached; after that the same decor
     * view is reused.
     */
    val decorView: View by lazy { requireActivity().window.decorView }

    private fun setupRecyclerView(placeholderProvider: PlaceholderProvider) {
        photoGalleryAdapter = ColumnMigrator(fragment = this, placeholderProvider = placeholderProvider)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = photoGalleryAdapter
    }

    private fun configureSystemBars() {
        // Pairs this status-bar colour with isAppearanceLightStatusBars = false, so status-bar
        // icons are drawn light.
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireActivity(), ColorRes.black_40p)

        WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView).isAppearanceLightStatusBars = false

        // Both branches let content draw behind the bars. API 30 and later do it with
        // setDecorFitsSystemWindows(false) and keep the status bar shown; older versions use
        // layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            decorView.windowInsetsController?.show(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun accept(viewState: ViewState) {
        when (viewState) {
            // The initial state needs no UI change.
            ViewStateInitial -> {
            }

            is ViewStateContent -> {
                // Re-parses the JSON string from nav args on every content state; malformed JSON
                // makes Gson throw.
                val content = Gson().fromJson(navArgs.contentJson(), Content::class.java)
                val contentType = navArgs.contentTypeName()
                postEvent(DeleteAccountEvent.ShowDetailEvent(content, contentType))
            }

            is ViewStateImages -> {
                showImages(viewState.images)
            }

            is ViewStateError -> {
                Timber.e(viewState.throwable, "Could not load gallery content type from DB!")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so while it is active Back closes the whole activity
        // instead of popping the back stack.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureSystemBars()
        // Bound to the view lifecycle, so the subscription ends when the view is destroyed rather
        // than the fragment.
        viewModel.attach(consumer = this, lifecycle = viewLifecycleOwner.essentyLifecycle()) // Mount MVI
        setupRecyclerView(placeholderProvider)
    }

    /**
     * Relies on setupRecyclerView having created photoGalleryAdapter.
     */
    private fun showImages(images: List<ImageContentType>) {
        photoGalleryAdapter.submitImages(images)
    }

    private fun navigateToImage(position: Int, imagesArray: Array<ImageContentType>) {
        // An empty array returns early, so no navigation happens.
        if (imagesArray.isNullOrEmpty()) { return }
        findNavController().navigateIfAvailable(DetailNavigationAction.create(position, imagesArray))
    }

    fun postEvent(event: DeleteAccountEvent) {
        eventRelay.onNext(event)
    }

    /**
     * NavigateToDetail is the only side effect handled; it passes the position and image array
     * straight to navigateToImage.
     */
    fun handleSideEffect(sideEffect: SideEffect) {
        when (sideEffect) {
            is SideEffect.NavigateToDetail -> navigateToImage(sideEffect.position, sideEffect.images)
        }
    }

    /**
     * Only the position is forwarded; the clicked view is not used.
     */
    override fun onItemClicked(view: View, position: Int) {
        postEvent(DeleteAccountEvent.ImageClickedEvent(position))
    }

    /**
     * Returns the relay's Disposable, so the caller controls when events stop arriving.
     */
    override fun subscribe(observer: Observer2<DeleteAccountEvent>): Disposable {
        return eventRelay.subscribe(observer)
    }

}
