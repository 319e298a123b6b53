package tv.melsadex.sdk.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import assets.AdChoiceComponent
import assets.CloseButtonComponent
import browser.BrowserLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listeners.InternalAdListener
import logging.Loggers
import player.PlayerComponent
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRatio
import tv.melsadex.sdk.InReadAd
import tv.melsadex.sdk.core.components.AssetComponent
import tv.melsadex.sdk.core.components.TextComponent
import tv.melsadex.sdk.core.model.Ad
import tv.melsadex.sdk.core.model.AssetType
import tv.melsadex.sdk.engine.bridges.Bridges

/**
 * An ad made from the server's answer: its parts as components, the engine state ([adCore]) and
 * the listener its events go to. Subclasses are the ad formats.
 */
abstract class MelsadexAd(
    protected val context: Context,
    protected val loggers: Loggers,
    protected val adCore: AdCore,
    adParsed: Ad,
    protected val assetVersion: String,
) {
    protected val assetsComponents: List<AssetComponent> = adParsed.assets.map { asset ->
        when (asset.type) {
            AssetType.MEDIA -> PlayerComponent(asset)
            AssetType.AD_CHOICES -> AdChoiceComponent(asset)
            AssetType.CLOSE_BUTTON -> CloseButtonComponent(asset)
            AssetType.TITLE, AssetType.CALL_TO_ACTION, AssetType.SPONSORED -> TextComponent(asset)
        }
    }

    protected val innerPlayerComponent: PlayerComponent? =
        assetsComponents.firstOrNull { it is PlayerComponent } as? PlayerComponent

    protected var adListener: InternalAdListener? = null

    private val friendlyViews = mutableListOf<View>()
    private var adView: View? = null
    private var impressionReported = false

    init {
        adCore.onPlaybackChanged = { playing -> if (playing) adListener?.onPlay() else adListener?.onPause() }
    }

    abstract fun onCreativeRatioUpdate(creativeRatio: Float)

    abstract fun hideCredits()

    open fun closeAd() {
        adListener?.onAdClosed()
        adView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        adCore.creativeView?.destroy()
        adCore.creativeView = null
    }

    /** Views laid over the ad by the SDK itself (such as the tracker view), which don't hide it. */
    fun addFriendlyView(view: View) {
        friendlyViews += view
    }

    /** Takes the view the ad is bound to; the impression counts when it is first attached to a window. */
    fun f(view: View) {
        adView = view
        adCore.creativeView = innerPlayerComponent?.view as? WebView
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!impressionReported) {
                    impressionReported = true
                    adListener?.onAdImpression()
                }
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }

    /** The shape of the ad now. */
    fun h(): AdRatio =
        (this as? InReadAd)?.adRatio ?: AdRatio(innerPlayerComponent?.creativeRatio() ?: 0f, 0, 0)

    /** A click on a part of the ad: closes it, or opens the part's address in the in-app browser. */
    fun performClick(component: AssetComponent) {
        if (component is CloseButtonComponent) {
            closeAd()
            return
        }
        val url = component.asset.url ?: return
        if (BrowserLauncher(showTitle = true).open(context, url) && component !is AdChoiceComponent) {
            adListener?.onAdClicked()
        }
    }

    object Creator {
        fun interface AdFactory<T : MelsadexAd> {
            fun build(context: Context, loggers: Loggers, adCore: AdCore, adParsed: Ad, assetVersion: String): T
        }
    }

    companion object {
        /** Parses the server's [ad] off the main thread and builds the ad with [factory]. */
        suspend fun <T : MelsadexAd> createAd(
            context: Context,
            logger: Loggers,
            pid: Int,
            ad: String,
            settings: AdPlacementSettings,
            assetVersion: String,
            bridges: Bridges,
            factory: Creator.AdFactory<T>,
        ): T {
            val adParsed = withContext(Dispatchers.Default) { Ad.parse(ad) }
            return factory.build(context, logger, AdCore(pid, bridges), adParsed, assetVersion)
        }
    }
}
