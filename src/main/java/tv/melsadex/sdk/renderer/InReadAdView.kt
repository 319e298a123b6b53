/*
 * Builds and sizes the on-screen layout of an in-read ad. bind rebuilds the rows from the ad's
 * components, and onMeasure then fixes the height from the ad's ratio. bind gives each component
 * the view that shows it, so later clicks and pause/resume reach the right view.
 */
package tv.melsadex.sdk.renderer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import tv.melsadex.sdk.InReadAd
import tv.melsadex.sdk.core.components.AssetComponent

/**
 * The view of an in-read ad: title above the creative, sponsor line, call to action, ad-choices
 * mark and close button below it. Its height follows the ad's ratio for the width it is given.
 */
class InReadAdView(context: Context) : LinearLayout(context) {

    /**
     * Null until bind runs; onMeasure then falls back to the plain LinearLayout measure.
     */
    private var ad: InReadAd? = null

    init {
        orientation = VERTICAL
    }

    fun bind(inReadAd: InReadAd) {
        ad = inReadAd
        removeAllViews()
        val density = resources.displayMetrics.density
        // The ratio holds header and footer heights in dp, so they are turned into pixels here.
        val headerHeight = (inReadAd.adRatio.headerHeight * density).toInt()
        val footerHeight = (inReadAd.adRatio.footerHeight * density).toInt()

        inReadAd.titleComponent?.let { addView(textView(it, it.text), LayoutParams(LayoutParams.MATCH_PARENT, headerHeight)) }

        val player = inReadAd.requirePlayerComponent()
        // Inline HTML wins over the asset's address; with neither, the web view stays blank.
        val creative = WebView(context).apply {
            val html = player.asset.html
            if (html != null) loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            else player.asset.url?.let { loadUrl(it) }
        }
        // MelsadexAd.f reads this view as the creative's WebView for pause and resume, so bind
        // must run before f or the creative is never paused.
        player.view = creative
        // Weight 1 with zero height gives the creative whatever height is left after the title and
        // footer rows.
        addView(creative, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        val footer = FrameLayout(context)
        inReadAd.sponsoredComponent?.let { footer.addView(textView(it, it.text), frame(Gravity.START)) }
        val end = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        inReadAd.ctaComponent?.let { end.addView(clickable(textView(it, it.text), inReadAd, it)) }
        // The ad-choices mark is added without a null check, unlike the other footer parts.
        end.addView(clickable(textView(inReadAd.adChoicesComponent, "i"), inReadAd, inReadAd.adChoicesComponent))
        inReadAd.closeButtonComponent?.let { end.addView(clickable(textView(it, "×"), inReadAd, it)) }
        footer.addView(end, frame(Gravity.END))
        // The ad's ratio counts a footer only under a sponsor line (InReadAd.computeAdRatio).
        if (footerHeight > 0) addView(footer, LayoutParams(LayoutParams.MATCH_PARENT, footerHeight))
    }

    /**
     * Example: width 1080 px, density 3, ratio 16:9 (about 1.778), header 30 dp and footer 20 dp
     * give 607.5 + 150 = 757 px, forced as an exact height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val ratio = ad?.adRatio
        if (ratio == null || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val height = ratio.calculateHeight(MeasureSpec.getSize(widthMeasureSpec), resources.displayMetrics.density)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    private fun textView(component: AssetComponent, text: String): TextView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER_VERTICAL
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        // Records the shown view on the component, so the ad can reach it later.
        component.view = this
    }

    private fun clickable(view: View, ad: InReadAd, component: AssetComponent): View =
        view.apply { setOnClickListener { ad.performClick(component) } }

    private fun frame(gravity: Int) =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity)
}
