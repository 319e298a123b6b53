/*
 * Represents an in-read ad built on MelsadexAd. It picks its text, ad-choices and close-button
 * components out of the inherited asset components. It keeps an AdRatio that combines the player's
 * creative ratio with header and footer heights. Instances come only from the companion create,
 * which hands a private factory to createAd so the private constructor is reached. When the
 * creative ratio changes, onCreativeRatioUpdate recomputes the ratio and notifies the in-read
 * listener and then the optional ratio listener. closeAd notifies the close listener before the
 * base close runs.
 */
package tv.melsadex.sdk

import android.content.Context
import assets.AdChoiceComponent
import assets.CloseButtonComponent
import com.squareup.moshi.Moshi
import extensions.toDP
import listeners.InternalAdListener
import logging.Loggers
import player.PlayerComponent
import threading.doInUI
import tv.melsadex.sdk.core.AdCore
import tv.melsadex.sdk.core.MelsadexAd
import tv.melsadex.sdk.core.components.TextComponent
import tv.melsadex.sdk.core.model.Ad
import tv.melsadex.sdk.core.model.AssetType
import tv.melsadex.sdk.core.model.SlotSize
import tv.melsadex.sdk.engine.bridges.Bridges
import tv.melsadex.sdk.renderer.gone

class InReadAd private constructor(
    context: Context,
    logger: Loggers,
    adCore: AdCore,
    adParsed: Ad,
    assetVersion: String,
    private val inReadListener: InReadAdListener,
    videoPlaybackListener: VideoPlaybackListener,
) : MelsadexAd(context, logger, adCore, adParsed, assetVersion) {

    /**
     * This component is required: the !! in init throws NullPointerException when there is no
     * AD_CHOICES asset that is an AdChoiceComponent, so construction fails.
     */
    val adChoicesComponent: AdChoiceComponent
    val closeButtonComponent: CloseButtonComponent?
    val ctaComponent: TextComponent?
    val sponsoredComponent: TextComponent?
    private val footerHeaderHeight: Int

    var adRatio: AdRatio
        private set

    val titleComponent: TextComponent?

    private var adRatioListener: AdRatioChangeListener? = null

    private var closeAdListener: CloseAdListener? = null

    init {
        ctaComponent =
            assetsComponents.firstOrNull { it.type == AssetType.CALL_TO_ACTION && it is TextComponent } as? TextComponent

        adChoicesComponent =
            (assetsComponents.firstOrNull { it.type == AssetType.AD_CHOICES && it is AdChoiceComponent } as? AdChoiceComponent)!!

        closeButtonComponent =
            assetsComponents.firstOrNull { it.type == AssetType.CLOSE_BUTTON && it is CloseButtonComponent } as? CloseButtonComponent

        footerHeaderHeight =
            context.resources.getDimension(R.dimen.melsadex_inread_footer_header_height).toDP()

        titleComponent =
            assetsComponents.firstOrNull { it.type == AssetType.TITLE && it is TextComponent } as? TextComponent

        sponsoredComponent =
            assetsComponents.firstOrNull { it.type == AssetType.SPONSORED && it is TextComponent } as? TextComponent

        // footerHeaderHeight, titleComponent and sponsoredComponent must be assigned before this
        // line, because computeAdRatio reads them. This line also makes a player mandatory, since
        // requirePlayerComponent throws when innerPlayerComponent is null.
        adRatio = computeAdRatio(requirePlayerComponent().creativeRatio())

        val internalAdListener = InternalAdListener(inReadListener, videoPlaybackListener)

        // Replaces the inherited adListener so ad events reach inReadListener and
        // videoPlaybackListener through InternalAdListener.
        adListener = internalAdListener
    }

    interface CloseAdListener {
        fun onCloseAd()
    }

    interface AdRatioChangeListener {
        fun onAdRatioChanged()
    }

    override fun closeAd() {
        // The close listener runs before super.closeAd().
        closeAdListener?.onCloseAd()
        super.closeAd()
    }

    fun reportSlotSize(slotSize: SlotSize) {
        // Serialises the slot size with a fresh Moshi adapter and passes the JSON string to
        // adCore, not the object.
        val adapter = Moshi.Builder().build().adapter(SlotSize::class.java)

        val json = adapter.toJson(slotSize)

        adCore.updateSlotSize(json)
    }

    fun requirePlayerComponent(): PlayerComponent = innerPlayerComponent!!


    override fun onCreativeRatioUpdate(creativeRatio: Float) {
        adRatio = computeAdRatio(creativeRatio)

        // The in-read listener receives the new AdRatio, while the ratio listener gets no argument
        // and must read adRatio itself.
        inReadListener.onAdRatioUpdate(adRatio)

        adRatioListener?.onAdRatioChanged()
    }

    override fun hideCredits() {
        // The view change goes through doInUI; when there is no sponsored component, nothing
        // happens.
        doInUI {
            sponsoredComponent?.view?.gone()
        }
    }

    fun setFullscreenControl(fullscreenControl: AdCore.FullscreenControl) {
        adCore.setFullscreenControl(fullscreenControl)
    }

    /**
     * Sets the integration type of this ad
     *
     * @param integrationType the type of integration
     */
    fun setIntegrationType(integrationType: IntegrationType) {
        adCore.setIntegrationType(
            integrationType.value
        )
    }

    /**
     * Register a listener on ad ratio changes
     * @param adRatioChangeListener the listener
     */
    fun setAdRatioChangeListener(adRatioChangeListener: AdRatioChangeListener) {
        adRatioListener = adRatioChangeListener
    }


    /**
     * Register a listener notified when the ad is closed
     * @param closeAdListener closeAdListener
     */
    fun setCloseAdListener(closeAdListener: CloseAdListener) {
        this.closeAdListener = closeAdListener
    }


    /**
     * Example: ratio 1.78 with a title, no sponsored label and footerHeaderHeight 30 gives
     * AdRatio(1.78, 30, 0).
     */
    private fun computeAdRatio(creativeRatio: Float): AdRatio {
        val header = if (titleComponent == null) 0 else footerHeaderHeight
        val footer = if (sponsoredComponent == null) 0 else footerHeaderHeight

        return AdRatio(creativeRatio, header, footer)
    }

    fun pauseAd() {
        adCore.pause()
    }

    fun resumeAd() {
        adCore.resume()
    }

    companion object {
        suspend fun create(
            context: Context,
            logger: Loggers,
            pid: Int,
            ad: String,
            settings: AdPlacementSettings,
            assetVersion: String,
            bridges: Bridges,
            listener: InReadAdListener,
            videoPlaybackListener: VideoPlaybackListener,
        ): InReadAd {
            return createAd(
                context,
                logger,
                pid,
                ad,
                settings,
                assetVersion,
                bridges,
                InReadAdFactory(listener, videoPlaybackListener)
            )
        }

        /**
         * Lets the generic createAd build an InReadAd while carrying the two listeners that the
         * factory's build signature does not include.
         */
        private class InReadAdFactory(
            private val inReadAdListener: InReadAdListener,
            private val videoPlaybackListener: VideoPlaybackListener,
        ) : MelsadexAd.Creator.AdFactory<InReadAd> {
            override fun build(
                context: Context,
                loggers: Loggers,
                adCore: AdCore,
                adParsed: Ad,
                assetVersion: String
            ): InReadAd = InReadAd(
                context,
                loggers,
                adCore,
                adParsed,
                assetVersion,
                inReadAdListener,
                videoPlaybackListener
            )
        }
    }


}
