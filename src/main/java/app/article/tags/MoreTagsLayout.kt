/*
 * A vertical LinearLayout implementing MoreTagsView that inflates the tags layout and fills its
 * container with one MaterialButton per tag. Buttons send their clicks to the MoreTagsController
 * given to setController, which must be set before any tag is clicked. Hiding collapses the view
 * by swapping in zero-size RecyclerView layout params and keeping the previous ones, and show puts
 * them back.
 */
package app.article.tags

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.RecyclerView
import app.article.databinding.ArticleTagsBinding
import app.resource.StringRes2 as StringRes
import app.colorway.ColorwayThemeProvider
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.Tag
import app.resources3.IdRes2 as IdRes
import app.ui.extensions.hide
import app.ui.extensions.show

class MoreTagsLayout constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), MoreTagsView {

    var binding: ArticleTagsBinding
    private val styles = TagButtonStyler()
    private lateinit var moreTagsController: MoreTagsController
    private var savedLayoutParams: ViewGroup.LayoutParams? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = ArticleTagsBinding.inflate(inflater, this)
        orientation = LinearLayout.VERTICAL
    }

    override fun showTags(tags: List<Tag>, theme: String?) {
        // The article theme goes into the provider that TagButtonStyler uses to pick the button
        // style.
        val colorwayWidgetPainter = ColorwayThemeProvider(theme)
        // Old buttons are removed first so repeated showTags calls do not accumulate.
        binding.tagContainer.removeAllViews()
        tags.forEach {
            val tagButton = createTagButton(it, colorwayWidgetPainter)
            binding.tagContainer.addView(tagButton)
        }
    }

    private fun createTagButton(
        tag: Tag,
        colorwayWidgetPainter: ColorwayThemeProvider
    ): MaterialButton {
        val context: Context = context
        val button = MaterialButton(
            context, null, resolveTagStyle(colorwayWidgetPainter)
        )
        // All tag buttons share this one view id.
        button.id = IdRes.btnArticleDetailTag
        button.text = tag.name
        button.isAllCaps = resolveAllCaps()
        button.setOnClickListener {
            moreTagsController.onTagClicked(tag)
        }
        TooltipCompat.setTooltipText(button, resources.getString(StringRes.article_lead_media_tag_tooltip))

        return button
    }

    override fun hide() {
        // The first saved params are kept across repeated hides, so a second hide does not save
        // the zero-size params; a view with no params yet saves WRAP_CONTENT ones for show to
        // restore.
        savedLayoutParams = savedLayoutParams ?: layoutParams
            ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val param: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(0, 0)
        param.setMargins(0, 0, 0, 0)
        layoutParams = param
    }

    override fun hideTopDivider() {
        binding.divArticleMoreTop.hide()
    }

    override fun showTopDivider() {
        binding.divArticleMoreTop.show()
    }

    override fun show() {
        // Saved params are restored once and cleared, and visibility is set to VISIBLE whether or
        // not anything was restored.
        savedLayoutParams?.let {
            layoutParams = it
            savedLayoutParams = null
        }
        visibility = VISIBLE
    }

    fun resolveTagStyle(colorwayWidgetPainter: ColorwayThemeProvider): Int {
        return styles.styleFor(colorwayWidgetPainter)
    }

    fun resolveAllCaps() = styles.isAllCaps()

    fun setController(moreTagsController: MoreTagsController) {
        this.moreTagsController = moreTagsController
    }
}
