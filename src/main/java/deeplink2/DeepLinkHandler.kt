/*
 * Routes an incoming Intent to a screen. An articleID extra opens that article's share view;
 * otherwise handleUri dispatches the intent's URI. Links with the app's own scheme go to the
 * navigation graph. Web links on a known host lead to an express article, the privacy or terms
 * page, email verification, password reset, an external link, or settings. Any
 * IllegalArgumentException raised along the way, from require or a missing URI, is caught in
 * handleResult and logged with the extra and data, so a rejected link leaves the current screen
 * unchanged.
 */
package deeplink2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.navigation.Navigation
import app.R
import app.deeplink.DeepLink.EmailVerification
import app.deeplink.DeepLink.UpdatePassword
import app.deeplink.DeepLink.WebContent
import app.navigation.navigateToDeepLink
import app.update.callback.ActivityResultHandler
import app.views.LinkHandler
import com.jaltevio.navigation.model.WebContentType
import core.R as CoreR
import logging.Logger
import domain.DomainChecker
import app.links.ExpressLink
import analytics.AnalyticsRepository

class DeepLinkHandler(
    private val navigation: LinkHandler,
    private val analyticsRepository: AnalyticsRepository,
    private val domainChecker: DomainChecker
) : ActivityResultHandler {

    private fun trackArticleDeepLink(uri: String?) {
        Logger.debug("Track article opened using deep link: %s", uri)
        analyticsRepository.trackMainMenuDeepLink(uri)
    }

    private fun trackMainScreenDeepLink(uri: String?) {
        Logger.debug("Track main screen opened using deep link: %s", uri)
        analyticsRepository.trackMainMenuDeepLink(uri)
    }

    /**
     * The articleID extra takes precedence even when the intent also carries a URI. A present but
     * empty extra fails require, so it is only logged.
     */
    override fun handleResult(activity: Activity, intent: Intent) {
        try {
            if (intent.hasExtra("articleID")) {
                val articleId = intent.getStringExtra("articleID")
                require(!TextUtils.isEmpty(articleId)) { "Uri cannot be null" }

                navigation.openShare(activity, articleId!!)
            } else {
                val data = intent.data ?: throw IllegalArgumentException("Uri cannot be null")
                handleUri(activity, data)
            }
        } catch (e: IllegalArgumentException) {
            val articleId = "articleId=${intent.getStringExtra("articleID")}"
            val data = "data=${intent.data}"
            Logger.warn(e, "Invalid URI: $articleId, $data")
        }
    }

    fun handleUri(activity: Activity, uri: Uri) {
        // The app's own links (app.deeplink.DeepLink) open the main graph's destination that declares
        // them, over My News as a new task's back stack; a link no destination declares is dropped.
        if ("exampleapp".equals(uri.scheme, true)) {
            // Relies on the activity's layout containing the frMainNavHost view.
            val navController = Navigation.findNavController(activity.findViewById<View>(R.id.frMainNavHost))
            val link = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // handleDeepLink returns false when no destination declares the link, which require
            // turns into the logged "Unknown link" case.
            require(navController.handleDeepLink(link)) { "Unknown link" }
            return
        }
        // The scheme comparison ignores case, so HTTPS passes as well; a null scheme fails.
        require(uri.scheme.isHttpScheme()) { "Unknown schema" }
        require(domainChecker.isKnownHost(uri.host!!)) { "Unknown host" }

        // ExpressLink checks the full URI against the express domain string resource. On a match,
        // shareId supplies the value passed to openShare, the same call the articleID extra path
        // makes.
        val expressLink = ExpressLink(
            uri.toString(),
            activity.getString(CoreR.string.express_domain)
        )
        if (expressLink.isExpressUrl()) {
            val articleUrl = expressLink.shareId()

            trackArticleDeepLink(uri.toString())
            navigation.openShare(activity, articleUrl)
        } else {
            when {
                // Only the last path segment is compared, ignoring case, so /news/Privacy-Notice
                // also matches. Branches are tried in order: privacy, terms, auth, then fallback.
                uri.lastPathSegment?.equals("privacy-notice", ignoreCase = true) == true -> {
                    val privacyFragment = activity.findViewById<View>(R.id.frMainNavHost)
                    val privacyNavController = Navigation.findNavController(privacyFragment)
                    privacyNavController.navigateToDeepLink(
                        WebContent(webContentType = WebContentType.PRIVACY_POLICY)
                    )
                }
                uri.lastPathSegment?.equals("terms-conditions", ignoreCase = true) == true -> {
                    val termsFragment = activity.findViewById<View>(R.id.frMainNavHost)
                    val termsNavController = Navigation.findNavController(termsFragment)
                    termsNavController.navigateToDeepLink(
                        WebContent(webContentType = WebContentType.TERMS_AND_CONDITIONS)
                    )
                }
                // The path must equal /auth exactly; /auth/ or /Auth falls through to settings.
                uri.isAuthPath() -> {
                    // A missing vtoken or vtype becomes an empty string, so /auth?vtype=reset
                    // opens UpdatePassword with an empty token.
                    val token = getVerificationToken(uri)
                    val type = getVerificationType(uri)
                    when {
                        type.equals("emailverification", ignoreCase = true) -> {
                            val view = activity.findViewById<View>(R.id.frMainNavHost)
                            Navigation.findNavController(view).navigateToDeepLink(EmailVerification(token))
                        }
                        type.equals("reset", ignoreCase = true) -> {
                            val view = activity.findViewById<View>(R.id.frMainNavHost)
                            Navigation.findNavController(view).navigateToDeepLink(UpdatePassword(token))
                        }
                        else -> navigation.openLink(activity, uri.toString())
                    }
                }
                else -> {
                    // Known-host web URIs that match no earlier branch are tracked and then land
                    // on settings.
                    trackMainScreenDeepLink(uri.toString())
                    navigation.openSettings(activity)
                }
            }
        }
    }

    private fun getVerificationToken(uri: Uri): String = uri.getQueryParameter("vtoken").orEmpty()

    private fun getVerificationType(uri: Uri): String = uri.getQueryParameter("vtype").orEmpty()

    private fun Uri.isAuthPath() = path == "/auth"

    /**
     * The receiver is nullable because Uri.getScheme can return null, and null equals neither
     * string.
     */
    private fun String?.isHttpScheme(): Boolean = "http".equals(this, true) || "https".equals(this, true)
}
