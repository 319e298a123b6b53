package app.article

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.util.Base64
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.auth4.AuthService
import app.coroutines.toEventFlow
import logging.Logger
import app.network.NetworkChecker
import app.resource.DrawableRes2
import app.resource.LayoutRes2
import app.session.isLoggedIn
import app.sites.SiteMap
import app.ui.BaseFragment
import app.ui.runAfterDelay
import app.ui.util.ViewUtils
import viewbinding.viewBinding
import com.jaltevio.article.databinding.FragmentCommentsBinding
import com.jaltevio.sharedui.view.GeneralErrorView
import javax.inject.Inject
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream

class CommentsFragment : BaseFragment(LayoutRes2.fragment_comments), GeneralErrorView.OnRefreshListener {

	/**
	 * Read once from the arguments set by newInstance; falls back to an empty string when the
	 * argument is absent.
	 */
	private val extraUrl: String by lazy {
		requireArguments().getString(EXTRA_URL, "")
	}

	private val binding: FragmentCommentsBinding by viewBinding(BindingFactory)

	@Inject lateinit var ssoRepository: AuthService
	@Inject lateinit var networkChecker: NetworkChecker
	/**
	 * Stays null until setCallback is called, so auth requests and community-standards links are
	 * dropped or left to the WebView until a host registers.
	 */
	private var callback: CommentsCallback? = null

	interface CommentsCallback {
		fun onOpenUrl(url: String)
		fun onAuthRequired()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		val webView = binding.wvComments
		// The clients and settings must be in place before reloadComments calls loadUrl, or the
		// first page would load without JavaScript and without the page-finished hooks.
		setupWebView(webView)
		setupLoginOrRegisterEvents()
		reloadComments()
	}

	@SuppressLint("UnsafeRepeatOnLifecycleDetector")
	private fun setupLoginOrRegisterEvents() {
		viewLifecycleOwner.lifecycleScope.launch {
			// Collects only while the view is resumed and restarts on each resume, so every SSO
			// event received then reloads the comments through onRefresh.
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
				ssoRepository.observeSsoEvents().toEventFlow().collect {
					onRefresh()
				}
			}
		}
	}

	override fun onRefresh() {
	    Logger.debug("#onRefreshClicked")
		binding.gevComments.setErrorType(-1)
		binding.wvComments.visibility = View.GONE
		binding.pbComments.visibility = View.VISIBLE
		// Hides the WebView and shows the progress bar at once, then reloads after DELAY_MS (1000
		// ms); showComments makes the WebView visible again once the page reports it has loaded.
		binding.gevComments.runAfterDelay(DELAY_MS.toLong()) {
			reloadComments()
		}
	}

	private fun reloadComments() {
		// Offline, no load is attempted; the error view is shown and its refresh button routes
		// back to onRefresh.
		if (networkChecker.isOnline()) {
			binding.wvComments.loadUrl(extraUrl)
		} else {
			showOfflineError()
		}
	}

	private fun showOfflineError() {
		Logger.debug("#showOfflineErrorMessage")
		binding.wvComments.visibility = View.GONE
		binding.pbComments.visibility = View.GONE
		binding.gevComments.run {
			visibility = View.VISIBLE
			setErrorType(1)
			setOnRefreshListener(this@CommentsFragment)
		}
	}

	/**
	 * Provide a shared settings for all [WebView]s in this Fragment.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private fun configureWebSettings(settings: WebSettings) {
		settings.cacheMode = WebSettings.LOAD_DEFAULT
		settings.setSupportZoom(false)
		settings.builtInZoomControls = false
		settings.displayZoomControls = false
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			settings.safeBrowsingEnabled = true
		}
		// Both this and multiple-window support are needed for window.open calls in the page to
		// reach CommentsChromeClient.onCreateWindow.
		settings.javaScriptCanOpenWindowsAutomatically = true
		settings.domStorageEnabled = true
		settings.javaScriptEnabled = true
		settings.loadsImagesAutomatically = true
		settings.blockNetworkImage = false
		settings.setSupportMultipleWindows(true)

		settings.userAgentString = "Mozilla/5.0 (Linux; Android 7.0; SM-G930V Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.125 Mobile Safari/537.36"
	}

	private fun setupWebView(webView: WebView) {
		// Passing false clears only the in-memory cache and keeps the cache files on disk.
		webView.clearCache(false)

		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

		webView.webChromeClient = CommentsChromeClient()
		webView.webViewClient = CommentsWebViewClient()
        configureWebSettings(webView.settings)
	}

	@SuppressLint("NewApi")
	private fun evaluateJs(webView: WebView, js: String) {
		// The result arrives asynchronously and is only logged; no caller waits for it.
		webView.evaluateJavascript(js, this::logJsResult)
	}

	private fun logJsResult(value: String) {
		Logger.debug(value)
	}

	/**
	 * Loads the drawable, renders it to a bitmap, compresses it as PNG and returns the bytes as
	 * one Base64 string without line breaks, ready to embed in a script.
	 */
	private fun drawableToBase64(@DrawableRes drawableId: Int): String {
		val drawable = AppCompatResources.getDrawable(requireContext(), drawableId)!!
		val bitmap = drawable.toBitmap()
		val outputStream = ByteArrayOutputStream()
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)
		val byteArray = outputStream.toByteArray()
		return Base64.encodeToString(byteArray, Base64.NO_WRAP)
	}

	/**
	 * The light icon is chosen for dark mode and the blue one otherwise.
	 */
	private fun themIconBase64(isDarkTheme: Boolean): String {
		return if (isDarkTheme) {
			drawableToBase64(DrawableRes2.ic_thumbs_up_light)
		} else {
			drawableToBase64(DrawableRes2.ic_thumbs_up_blue)
		}
	}

	inner class CommentsWebViewClient : WebViewClient() {
		override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
			super.onPageStarted(view, url, favicon)
			Logger.debug("#onPageStarted: %s", url)
		}

		override fun onPageFinished(webView: WebView, url: String?) {
			super.onPageFinished(webView, url)
			Logger.debug("#onPageFinished: %s", url)

			// Here view is the fragment's view, so scripts are injected only while the fragment
			// still has a view.
			if (view != null)
				injectPageScripts(binding.wvComments)
		}

		private fun injectPageScripts(view: WebView) {
			// Without an attached activity there is nothing to read login state or theme from, so
			// no script is injected.
			val activity = activity ?: return
			val token = ssoRepository.getAccessToken()
            // The token is sent only when it is non-empty and the current page is on the comments
            // host; any other page gets the no-token script.
            if (token.isEmpty() || !isCommentsHost(view.url)) {
                evaluateJs(view, FirebaseAnalyticsRepository.noTokenScript())
            } else {
                evaluateJs(view, FirebaseAnalyticsRepository.tokenScript(token))
            }

			val loggedIn = isLoggedIn(activity)
			if (loggedIn) {
                evaluateJs(view, FirebaseAnalyticsRepository.loggedInScript())
            }

			evaluateJs(view, FirebaseAnalyticsRepository.hideHeaderScript())
			evaluateJs(view, FirebaseAnalyticsRepository.themeScript(themIconBase64(ViewUtils.isDarkMode(activity))))
			evaluateJs(view, FirebaseAnalyticsRepository.styleScript())
			evaluateJs(view, FirebaseAnalyticsRepository.resizeScript())
		}

		private fun isCommentsHost(url: String?): Boolean {
			val host = url?.let { Uri.parse(it).host } ?: return false
			val commentsHost = Uri.parse(extraUrl).host ?: return false
			return host.equals(commentsHost, ignoreCase = true)
		}

		override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
			Logger.debug("#shouldOverrideUrlLoading webview client: " + request?.url)
			val url = request?.url.toString()
			return when {
				// Notification URLs are always consumed, even when handleInternalNotification
				// matches none of the known values, so the WebView never tries to load them.
				url.startsWith("internalnotification://") -> {
					handleInternalNotification(url)
					true
				}
				// Community-standards links go to the host only when a callback is set; otherwise
				// false lets the WebView open them in place.
				callback?.let { url.contains("/community-standards") } == true -> {
					callback?.onOpenUrl(url)
					true
				}
				else -> false
			}
		}

		@Deprecated("Deprecated in Java")
		@Suppress("DEPRECATION")
		override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
			Logger.debug("deprecated #shouldOverrideUrlLoading webview client: $url")
			return when {
				url != null && url.startsWith("internalnotification://") -> {
					handleInternalNotification(url)
					true
				}
				callback != null && url != null && url.contains("/community-standards") -> {
					callback?.onOpenUrl(url)
					true
				}
				else -> false
			}
		}
	}

	inner class CommentsChromeClient : WebChromeClient() {
		override fun onCloseWindow(browser: WebView?) {
			(browser?.parent as WebView).removeView(browser)
		}

		/**
		 * Each popup gets its own WebView in an AlertDialog, with the shared settings so it can
		 * run the same scripts. Handing it to the WebViewTransport and sending the message makes
		 * WebView load the new window into it, and returning true reports the window as created.
		 */
		override fun onCreateWindow(
			view: WebView?,
			isDialog: Boolean,
			isUserGesture: Boolean,
			resultMsg: Message?
		): Boolean {
			val dialogWebView = DialogWebView(activity)
			val alertDialog = AlertDialog.Builder(activity).create()
			configureWebSettings(dialogWebView.settings)
			dialogWebView.webViewClient = DialogWebViewClient(alertDialog)
			alertDialog.setView(dialogWebView)
			alertDialog.show()

			// Dismissing or cancelling the dialog destroys its WebView, so a popup's WebView lives
			// only as long as its dialog.
			alertDialog.setOnDismissListener { onDialogDismissed(dialogWebView, it) }
			alertDialog.setOnCancelListener { onDialogCancelled(dialogWebView, it) }

			(resultMsg?.obj as WebView.WebViewTransport).webView = dialogWebView
			resultMsg!!.sendToTarget()
			return true
		}

		private fun onDialogDismissed(dialogWebView: DialogWebView, dialog: DialogInterface) {
			dialogWebView.destroy()
		}

		private fun onDialogCancelled(dialogWebView: DialogWebView, dialog: DialogInterface) {
			dialogWebView.destroy()
		}
	}

	/**
	 * Reporting itself as a text editor lets the soft keyboard open for input fields inside the
	 * dialog.
	 */
	open inner class DialogWebView(context: Context?) : WebView(context!!) {
		override fun onCheckIsTextEditor(): Boolean {
			return true
		}
	}


	/**
	 * Closes the popup dialog when its flow reaches a callback.php page or a login-cancel
	 * redirect; dismissal then destroys the dialog's WebView.
	 */
	inner class DialogWebViewClient(private val dialog: AlertDialog) : WebViewClient() {

		override fun onPageFinished(view: WebView?, url: String?) {
			if (url?.contains("/callback.php") == true) {
				dialog.dismiss()
			}
			super.onPageFinished(view, url)
		}

		override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
			if (isLoginCancelled(request?.url)) {
				dialog.dismiss()
				return true
			}
			return super.shouldOverrideUrlLoading(view, request)
		}

		@Deprecated("Deprecated in Java")
		override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
			if (isLoginCancelled(Uri.parse(url))) {
				dialog.dismiss()
				return true
			}
			return super.shouldOverrideUrlLoading(view, url)
		}

		/**
		 * Example: a URL with error_reason=user_denied or error=user_cancelled_login counts as
		 * cancelled, as does any URL with a denied parameter, whatever its value; a null URL gives
		 * false.
		 */
		private fun isLoginCancelled(url: Uri?): Boolean {
			return when {
				url?.getQueryParameter("error_reason") == "user_denied" -> true
				url?.getQueryParameter("error") == "user_cancelled_login" -> true
				url?.getQueryParameter("denied") != null -> true
				else -> false
			}
		}
	}

	private fun dispatchAuthRequired() {
		// Ignored when the view is gone or the activity is finishing.
		if (view == null || activity == null || activity?.isFinishing == true) return
		callback?.onAuthRequired()
	}

    private fun handleLogout() {
		if (view == null || activity == null || activity?.isFinishing == true) return
		ssoRepository.logout()
	}


	/**
	 * Matches whole URLs exactly, so a notification with an added path or query does nothing.
	 */
	private fun handleInternalNotification(url: String) {
		when (url) {
			INTERNAL_NOTIFICATION_LOADED -> showComments()
			INTERNAL_NOTIFICATION_LOGOUT -> handleLogout()
			INTERNAL_NOTIFICATION_REGISTER,
			INTERNAL_NOTIFICATION_LOGIN,
			INTERNAL_NOTIFICATION_REQUIRED -> dispatchAuthRequired()
		}
	}

	// Hides the progress indicator and reveals the loaded comments.
	private fun showComments() {
		if (view == null || activity == null || activity?.isFinishing == true) return

		binding.pbComments.visibility = View.GONE
		binding.wvComments.visibility = View.VISIBLE
	}

	/**
	 * Replaces any earlier callback; the fragment keeps this reference for its whole lifetime.
	 */
	fun setCallback(callback: CommentsCallback) {
		this.callback = callback
	}

	companion object {

		private const val EXTRA_URL = "extra_url"

		/**
		 * Looks up the site by the article URL's host. On a match it returns a fragment for the
		 * built comments URL; otherwise it logs a DomainNotFoundException and returns a failure
		 * wrapping one.
		 */
		fun createFragmentForArticle(
			articleId: String,
			articleUrl: String
		): Result<Fragment> {
			val uri = Uri.parse(articleUrl)
			val domain = uri.host

			return SiteMap.sites[domain]?.let {
				val commentsUrl = buildCommentsUrl(it.publicationId, articleId, articleUrl)
				Result.success(newInstance(commentsUrl))
			} ?: run {
				Logger.error(DomainNotFoundException(articleUrl))
				Result.failure(DomainNotFoundException(articleUrl))
			}
		}

		private fun newInstance(url: String): Fragment {
			val fragment = CommentsFragment()
			val args = Bundle()
			args.putString(EXTRA_URL, url)
			fragment.arguments = args
			return fragment
		}

		private fun buildCommentsUrl(publicationName: String, articleId: String, articleUrl: String): String {
			return Uri.parse(articleUrl)
				.buildUpon()
				.appendQueryParameter("service", "standalone")
				.appendQueryParameter("configSection", "vf-comments")
				.appendQueryParameter("vf-containerid", "$publicationName-prod-$articleId")
				.build()
				.toString()
		}

		// Delay before reloading after a refresh is requested.
		private const val DELAY_MS = 1000

		// URLs the comments page navigates to in order to notify the app.
        private const val INTERNAL_NOTIFICATION_LOADED = "internalnotification://loaded"
        private const val INTERNAL_NOTIFICATION_LOGOUT = "internalnotification://logout"
        private const val INTERNAL_NOTIFICATION_REQUIRED = "internalnotification://required"
        private const val INTERNAL_NOTIFICATION_REGISTER = "internalnotification://signup"
        private const val INTERNAL_NOTIFICATION_LOGIN = "internalnotification://login"
	}

	/**
	 * Binds to the view already inflated from fragment_comments rather than inflating a new one.
	 */
	private object BindingFactory : (View) -> FragmentCommentsBinding {

	    override fun invoke(view: View) = FragmentCommentsBinding.bind(view)
    }
}
