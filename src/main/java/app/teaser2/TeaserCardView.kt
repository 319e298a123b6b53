/*
 * Renders one puzzle teaser as a Material card. Construction fixes the layout from a TeaserConfig,
 * and bind fills in the content for each article. The init block inflates the binding, sets the
 * card's own margins and then runs setupUi, which creates the placeholder drawable that loadImage
 * later relies on. bind then writes the headline, tag, image and button text, but only while the
 * hosting activity is alive.
 */
package app.teaser2

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.databinding.TeaserCardBinding
import app.puzzles.StringIds
import app.resources3.ColorRes2
import app.resources3.DimenRes
import app.teaser2.TeaserView.TeaserArticleModel
import app.ui.ImageLoader
import app.ui.util.ViewUtils
import com.google.android.material.card.MaterialCardView

class TeaserCardView(
    context: Context,
    attrs: AttributeSet?,
    private val teaserConfig: TeaserConfig
) : MaterialCardView(context, attrs), TeaserView {

    /**
     * Created in setupTeaserSize from colorSurfaceVariant and shown while a remote image loads; it
     * is null only until init has run.
     */
    private var placeholderDrawable: Drawable? = null
    /**
     * Assigned first in init, because every setup step reads views from it.
     */
    var binding: TeaserCardBinding

    init {
        // Inflate the layout
        binding = TeaserCardBinding.inflate(LayoutInflater.from(context), this, true)
        // Replaces any layout params the card had: full width, the height of its content,
        // viewMargin on the left and right, and viewMarginSmall on the top and bottom.
        val layoutParams: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val marginHorizontal = context.resources
            .getDimensionPixelSize(DimenRes.viewMargin)
        val marginVertical = context.resources
            .getDimensionPixelSize(DimenRes.viewMarginSmall)
        layoutParams
            .setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical)

        setLayoutParams(layoutParams)
        // Reserves inner padding for the card's shadow inside these bounds.
        setUseCompatPadding(true)

        setupUi(context)
    }

    /**
     * A missing activity, or one that is finishing or destroyed, counts as destroyed, so bind
     * leaves the card's current content untouched.
     */
    private fun isHostDestroyed(): Boolean {
        val boundActivity = with(ViewUtils) { findActivityFromView() }
        return boundActivity == null || boundActivity.isFinishing || boundActivity.isDestroyed
    }

    /**
     * Both the button and the text row get the same label, and updateButtonVisibility decides
     * which one is seen.
     */
    private fun setButtonText(registrationRequired: Boolean) {
        val buttonText = if (registrationRequired) {
            context.resources.getText(StringIds.puzzle_button_text_register)
        } else {
            context.resources.getText(StringIds.puzzle_button_text_play)
        }
        binding.actionButton.setText(buttonText)
        binding.actionText.setText(buttonText)
    }

    /**
     * Runs once at construction because the config's style does not change. In the TEXT branch,
     * actionButton keeps the visibility the layout gives it.
     */
    private fun updateButtonVisibility() {
        if (teaserConfig.style == TeaserStyle.BUTTON) {
            binding.actionButton.visibility = View.VISIBLE
            binding.actionTextContainer.visibility = View.GONE
        } else {
            binding.actionText.visibility = View.VISIBLE
            binding.actionTextContainer.visibility = View.VISIBLE
        }
    }

    private fun updateOverlayVisibility() {
        // The tag label shows only when showsLabel is true: the text config shows it and the
        // button config hides it.
        val overlayVisibility = if (teaserConfig.showsLabel()) View.VISIBLE else View.GONE
        binding.tagLabel.visibility = overlayVisibility
    }

    private fun setupTeaserSize(context: Context) {
        TextViewCompat
            .setTextAppearance(binding.headline, teaserConfig.textLayout.textAppearance)
        binding.headline.gravity = teaserConfig.textLayout.gravity

        // getImageHeight returns pixels. Changing the existing params takes effect because the
        // image has not been laid out yet.
        binding.teaserImage.layoutParams.height = teaserConfig.getImageHeight(context)

        placeholderDrawable = ColorDrawable(
            ContextCompat.getColor(
                context,
                ColorRes2.colorSurfaceVariant
            )
        )

        // Only the top margin changes, taken from the config's marginRes. Reassigning the params
        // makes the headline re-measure.
        val textLp = binding.headline.layoutParams as ConstraintLayout.LayoutParams
        textLp.setMargins(
            textLp.leftMargin,
            context.resources.getDimensionPixelSize(teaserConfig.textLayout.marginRes),
            textLp.rightMargin,
            textLp.bottomMargin
        )
        binding.headline.layoutParams = textLp
    }

    private fun setupUi(context: Context) {
        setupTeaserSize(context)
        updateButtonVisibility()

        updateOverlayVisibility()
    }

    override fun bind(teaserArticleModel: TeaserArticleModel) {

        if (isHostDestroyed()) {
            // The host is destroyed, don't try to update the UI
            return
        }

        // Bind headline, category, and image URL
        setHeadline(teaserArticleModel.headline)
        setTagText(teaserArticleModel.tag.name)
        loadImage(teaserArticleModel.imageUrl)
        setButtonText(teaserArticleModel.isRegistrationRequired)
    }

    /**
     * A null or empty URL, including the "" the mapper yields when no ratio is found, shows the
     * config placeholder centered on a surface-variant background. Otherwise the color placeholder
     * fills the view with no background, and FIT_XY stretches the loaded image to the view's
     * bounds.
     */
    fun loadImage(url: String?) {
        val context = context
        if (TextUtils.isEmpty(url)) {
            // Set the empty placeholder when the URL is empty
            binding.teaserImage
                .setImageDrawable(teaserConfig.placeholder)
            binding.teaserImage
                .setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        ColorRes2.colorSurfaceVariant
                    )
                )
            binding.teaserImage.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            // Set the placeholder before starting to load the image
            binding.teaserImage.setImageDrawable(placeholderDrawable)
            binding.teaserImage.background = null // Remove any background
            binding.teaserImage.scaleType = ImageView.ScaleType.FIT_XY

            // Use ImageLoader to load the actual image
            ImageLoader.with(context)
                .load(url)
                .placeholder(placeholderDrawable) // Set the placeholder while loading
                .into(binding.teaserImage)
        }
    }

    private fun setHeadline(headline: String) {
        binding.headline.text = headline // Set headline text
    }

    private fun setTagText(tagText: String) {
        binding.tagLabel.text = tagText // Set category text
    }
}
