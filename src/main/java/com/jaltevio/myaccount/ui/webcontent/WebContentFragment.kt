/*
 * Shows a web page inside a fragment, acting as a state consumer and an event source for
 * WebContentViewModel. On view creation it attaches to the view model with the view lifecycle and
 * reads the content type from navigation arguments. A Ready state makes it post Initialized with
 * that type. A Content state sets the toolbar and loads the URL. WebView callbacks post Loaded or
 * Error events, and store side effects drive reload, error and hide handling through the shared
 * hasError flag.
 */
package com.jaltevio.myaccount.ui.webcontent

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.myaccount.databinding.FragmentWebContentBinding
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.sharedui.view.GeneralErrorView
import mvi.Consumer
import mvi.Observable
import myaccount.R
import app.network.NetworkChecker
import app.observer.Disposable
import app.observer.Observer2
import app.ui.BaseFragment
import relay.ClickRelay
import relay.create
import app.ui.util.ToolbarStyler
import viewbinding.viewBinding
import javax.inject.Inject

class WebContentFragment :
    BaseFragment(R.layout.fragment_web_content),
    GeneralErrorView.RetryListener,
    Consumer<WebContentStore.State>,
    Observable<WebContentEvent> {

    /**
     * Queried in onPageFinished to decide between Loaded and Error.
     */
    @Inject lateinit var networkChecker: NetworkChecker

    private val binding by viewBinding(FragmentWebContentBinding::bind)
    /**
     * Set to true only by showError and never reset here; once true, retries are ignored and
     * hideWebContent does nothing.
     */
    private var hasError = false
    private val viewModel: WebContentViewModel by viewModels()
    private lateinit var contentType: WebContentType
    private val args by navArgs<WebContentFragmentArgs>()
    /**
     * Every event posted by this fragment goes through this relay; subscribe hands it to
     * observers.
     */
    private val events: ClickRelay<WebContentEvent> = create()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Using the view lifecycle ties the attachment to the view's lifetime rather than to the
        // fragment's.
        viewModel.attach(this, viewLifecycleOwner.essentyLifecycle())
        contentType = args.contentType
    }

    override fun onRetryClicked() {
        // Retry is dropped once an error has been recorded.
        if (hasError) return
        postEvent(WebContentEvent.Retry)
    }

    override fun accept(item: WebContentStore.State) {
        render(item)
    }

    override fun render(model: WebContentStore.State) {
        when (model) {
            WebContentStore.State.Empty -> Unit
            // Reads contentType, so it must already be set from the navigation arguments when a
            // Ready state arrives.
            WebContentStore.State.Ready -> postEvent(WebContentEvent.Initialized(contentType))
            is WebContentStore.State.Content -> {
                setupToolbar(resources.getString(model.toolbarTitleId))
                loadUrl(model.url)
                // Registers this fragment, as a RetryListener, so the error view's refresh action
                // reaches onRetryClicked.
                binding.generalErrorView.setOnRefreshListener(this@WebContentFragment)
            }
        }
    }

    fun handleSideEffect(sideEffect: WebContentStore.SideEffect) {
        when (sideEffect) {
            WebContentStore.SideEffect.Reload -> reloadWebView()
            WebContentStore.SideEffect.ShowError -> showError()
            WebContentStore.SideEffect.HideContent -> hideWebContent()
        }
    }

    private fun showError() {
        // Records the error, then switches to the web view with the loading indicator hidden.
        hasError = true
        showWebView()
    }

    private fun hideWebContent() {
        if (hasError) {
            return
        }
        binding.webView.visibility = View.GONE
        // Hides the page and gives the error view type 1, while showLoading and showWebView pass
        // -1.
        binding.generalErrorView.setErrorType(1)
    }

    private fun setupToolbar(title: String) {
        (activity as AppCompatActivity).setSupportActionBar(binding.tbWebContent)
        ToolbarStyler.applyTitleStyle(binding.tbWebContent, requireContext(), title)
        // Toolbar navigation pops this destination off the back stack.
        binding.tbWebContent.setNavigationOnClickListener { findNavController().popBackStack() }
    }

    private fun reloadWebView() {
        // Hides the page and shows the loading indicator before reloading; showWebView later
        // reverses this.
        showLoading()
        binding.webView.reload()
    }

    private fun showLoading() {
        binding.webView.visibility = View.GONE
        binding.generalErrorView.setErrorType(-1)
        binding.loadingIndicator.visibility = View.VISIBLE
    }

    private fun showWebView() {
        binding.webView.visibility = View.VISIBLE
        binding.generalErrorView.setErrorType(-1)
        binding.loadingIndicator.visibility = View.GONE
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadUrl(url: String) {
        binding.webView.apply {
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            // A cached copy is used whenever one exists, and the network only when it does not.
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            settings.javaScriptEnabled = true
            // Consume long clicks so no context menu or selection appears
            setOnLongClickListener { true }
            isHapticFeedbackEnabled = false
            // Together with the long-click listener above, this suppresses the long-press menu and
            // its haptic feedback.
            isLongClickable = false
            loadUrl(url)
            // Replaces the plain client set above with one that turns page results into store
            // events.
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // Callbacks can still arrive after the fragment is detached; these are
                    // ignored.
                    if (!isAdded) {
                        return
                    }
                    // A page that finishes while the device reports no connection is reported as
                    // Error instead of Loaded.
                    if (!networkChecker.isConnected()) {
                        postEvent(WebContentEvent.Error)
                        return
                    }
                    postEvent(WebContentEvent.Loaded)
                }

                // Legacy overload, called on platforms older than the request-based variant below.
                @Suppress("DEPRECATION")
                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    postEvent(WebContentEvent.Error)
                }

                // On API 23+ this fires for any failed resource, so only main-page failures post
                // Error.
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    if (request.isForMainFrame) {
                        postEvent(WebContentEvent.Error)
                    }
                }
            }
        }
    }

    /**
     * Public so that both render and the WebView callbacks can feed events into the relay.
     */
    fun postEvent(event: WebContentEvent) {
        events.onNext(event)
    }

    /**
     * Observers receive events from the relay as they are posted.
     */
    override fun subscribe(observer: Observer2<WebContentEvent>): Disposable = events.subscribe(observer)
}
