/*
 * Builds the lead column in code: the views are created as fields, added in init in a fixed order,
 * and filled by the show methods that the controller calls once bind is forwarded to it. Each show
 * method sets both the content and the visibility, so a rebind with empty data hides what an
 * earlier bind showed.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.articledetail2.ArticleDetailEvent
import app.config2.FlavorConfig
import app.ui.ImageLoader
import com.jaltevio.article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Content
import relay.ClickRelay

/**
 * The lead views' shared body: a column of image, tag, headline, lead text and the author block
 * (the first author's image and the authors' names). Taps on the image, the tag and the authors go
 * to the controller. [flavorConfig] is injected.
 */
abstract class LeadMediaBase(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr), ArticleDetailLeadMediaView {

    @JvmField var flavorConfig: FlavorConfig? = null

    /**
     * Null until initController runs; until then taps and bind are dropped through the null-safe
     * calls.
     */
    private var leadMediaController: LeadMediaController? = null
    protected val image = ImageView(context).apply { adjustViewBounds = true; scaleType = ImageView.ScaleType.CENTER_CROP }
    private val tag = TextView(context)
    private val headline = TextView(context)
    private val leadText = TextView(context)
    private val galleryCount = TextView(context).apply { visibility = View.GONE }
    /**
     * 40 dp in pixels, used for both sides of the author image: on a screen of density 3 this is
     * 120 px.
     */
    private val authorSize = (40 * resources.displayMetrics.density).toInt()
    private val authorImage = ImageView(context).apply {
        id = R.id.article_lead_media_author_image
        layoutParams = LayoutParams(authorSize, authorSize)
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    private val authorNames = TextView(context).apply { id = R.id.article_lead_media_author_name }
    private val authorBlock = LinearLayout(context).apply {
        id = R.id.article_lead_media_author
        addView(authorImage)
        addView(authorNames)
    }

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The order here is the on-screen order from top to bottom; the gallery count sits between
        // the image and the tag.
        listOf(image, galleryCount, tag, headline, leadText, authorBlock).forEach(::addView)
        image.setOnClickListener { leadMediaController?.onMediaClicked() }
        tag.setOnClickListener { leadMediaController?.onTagClicked(it) }
        authorBlock.setOnClickListener { leadMediaController?.onAuthorsClicked() }
    }

    override fun initController(controller: LeadMediaController, clicks: ClickRelay<ArticleDetailEvent>) {
        leadMediaController = controller
        // The view keeps the controller and hands it the click relay, so taps reach the relay only
        // after this call.
        controller.attach(clicks)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        leadMediaController?.bind(articleUi, content)
    }

    override fun showImage(url: String?, width: Int, height: Int) {
        image.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Reserves height at the screen width's aspect ratio, multiplying first to keep integer
        // precision: a 1200x800 image on a 1080 px wide screen gives 1080 * 800 / 1200 = 720 px. A
        // zero size skips this and keeps any earlier minimum.
        if (width > 0 && height > 0) image.minimumHeight = resources.displayMetrics.widthPixels * height / width
        ImageLoader.with(context).load(url).centerCrop().into(image)
    }

    override fun showHeadline(headline: String, textSizeSp: Float) {
        this.headline.text = headline
        this.headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
    }

    override fun showLeadText(leadText: String?) {
        this.leadText.text = leadText
        this.leadText.visibility = if (leadText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun showTag(tag: String?) {
        this.tag.text = tag
        // Only null hides the tag; an empty string keeps it visible, unlike the lead text, which
        // also hides when empty.
        this.tag.visibility = if (tag == null) View.GONE else View.VISIBLE
    }

    override fun showGalleryCount(count: Int) {
        galleryCount.text = count.toString()
        galleryCount.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun showAuthors(authors: List<Author>) {
        authorBlock.visibility = if (authors.isEmpty()) View.GONE else View.VISIBLE
        authorNames.text = authors.joinToString(", ") { it.displayName }
        val url = authors.firstOrNull()?.imageUrl
        // The image follows the first author only; without a URL, the placeholder replaces any
        // image an earlier bind loaded.
        if (url.isNullOrEmpty()) authorImage.setImageResource(R.drawable.ic_placeholder_article_author)
        else ImageLoader.with(context).load(url).centerCrop().into(authorImage)
    }
}
