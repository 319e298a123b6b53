/*
 * Card view that shows one podcast item. On creation it inflates its layout into itself, loads the
 * play and pause icons, sets its margins and text styles, and builds a flat placeholder; bind then
 * fills the text, image, badge and media button from an item. An empty title or tag hides its view
 * and frees the space, an empty badge keeps its space, and an empty image URL shows the app icon
 * instead of loading anything. Media button clicks are exposed as a flow for the adapter to
 * collect.
 */
package podcast2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.ids.DimenResources
import app.ids.DrawableResources
import app.ids.StringResources
import app.resources3.ColorRes2
import app.resources3.StyleIds
import app.ui.ImageLoader
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.flow.Flow
import podcast.databinding.PodcastCardBinding
import podcast.model.PodcastModel

/**
 * A card view for displaying a podcast item.
 */
class PodcastCardView(context: Context, attrs: AttributeSet?, private val appIcon: Int): MaterialCardView(context, attrs)  {
    /**
     * Loaded once in init and reused on every bind, so switching between play and pause never
     * reloads the icons.
     */
    private var playDrawable: Drawable? = null
    private var pauseDrawable: Drawable? = null
    private lateinit var model: PodcastModel.PodcastItem
    // Inflates the card layout and attaches it to this view
    var binding: PodcastCardBinding = PodcastCardBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * The null initializer runs before the init block, which then sets the drawable. If this field
     * were declared below init, its initializer would run later and wipe that value.
     */
    private var placeholderDrawable : Drawable? = null

    // ----------------------------------------------------
    // Initialization
    // ----------------------------------------------------

    init {
        // binding is declared above init, so it is already inflated when setupUi styles its views.
        loadIcons(context)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            .apply {
                val horizontalMargin = context.resources.getDimensionPixelSize(DimenResources.trinity_mirror_gap_small)
                val verticalMargin = context.resources.getDimensionPixelSize(DimenResources.trinity_mirror_gap_mini)
                // The same margin is applied to both sides horizontally and to top and bottom
                // vertically, so stacked cards are separated by twice the mini gap.
                setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
            }
        layoutParams = params
        useCompatPadding = true

        setupUi(context)
    }

    private fun loadIcons(context: Context) {
        playDrawable = AppCompatResources.getDrawable(context, DrawableResources.ic_play_arrow)
        pauseDrawable = AppCompatResources.getDrawable(context, DrawableResources.ic_pause_small)
    }

    // ----------------------------------------------------
    // UI Setup Methods (Private)
    // ----------------------------------------------------

    private fun setupTeaserSize(context: Context) {
        TextViewCompat.setTextAppearance(binding.kicker, StyleIds.TextAppearance_Subtitle2)
        placeholderDrawable = ColorDrawable(ContextCompat.getColor(context, ColorRes2.colorSurfaceVariant))
    }

    private fun setupTeaserType(context: Context) {
        TextViewCompat.setTextAppearance(binding.badge, StyleIds.Text_Body2_Tag)
        // Clearing the inflated root's background lets the card's own surface show behind the
        // content.
        binding.root.setBackgroundColor(Color.TRANSPARENT)
        binding.divider.setBackgroundColor(ContextCompat.getColor(context, ColorRes2.colorDivider))
    }

    private fun setupUi(context: Context) {
        setupTeaserSize(context)
        setupTeaserType(context)
    }

    // ----------------------------------------------------
    // Data Binding and UI Updates (Public API)
    // ----------------------------------------------------

    fun bind(viewModel: PodcastModel.PodcastItem) {
        this.model = viewModel

        // Core UI updates
        setKicker(viewModel.kicker)
        setSummary(viewModel.summary)
        setBadge(viewModel.badge)
        setImage(viewModel.imageUrl)
        setTag(viewModel.tag)
        setTitle(viewModel.title)
        binding.headline.setText(viewModel.headline)
        updatePlayButton(viewModel.playbackState)
    }

    /**
     * Emits each click on the media button.
     */
    val mediaClicks: Flow<Unit>
        get() = ao.b.a(binding.btnPodcastMedia)

    // State 0 shows the play action, any other state the pause action
    private fun updatePlayButton(state: Int) {
        // For example, state 0 shows the play label and icon, while states 1 and 2 both show
        // pause.
        if (state == 0) {
            binding.btnPodcastMedia.text= context.resources.getString(StringResources.label_play)
            // The icon goes in the relative end slot, so it follows the label and switches sides
            // in right-to-left layouts.
            binding.btnPodcastMedia.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, playDrawable, null)
        } else {
            binding.btnPodcastMedia.text = context.resources.getString(StringResources.label_pause)
            binding.btnPodcastMedia.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, pauseDrawable, null)
        }
    }


    private fun setTitle(text: String?) {
        // TextUtils.isEmpty treats null and "" alike, but a string of spaces counts as text and
        // stays visible.
        if (TextUtils.isEmpty(text)) {
            setGone(binding.title)
        } else {
            setVisible(binding.title)
            binding.title.text = text
        }
    }

    private fun setBadge(text: String?) {
        if (TextUtils.isEmpty(text)) {
            // INVISIBLE keeps the badge's space, so the layout does not shift between items with
            // and without a badge.
            setInvisibleOnly(binding.badge)
        } else {
            setVisible(binding.badge)
            binding.badge.text = text
        }
    }

    fun setImage(url: String?) {
        if (TextUtils.isEmpty(url)) {
              // With no URL, the card shows the constructor's app icon whole and centered on a
              // surface-variant background.
              binding.image.setImageDrawable(AppCompatResources.getDrawable (context, appIcon))
              binding.image.setBackgroundColor(ContextCompat.getColor(context, ColorRes2.colorSurfaceVariant))
              binding.image.scaleType = ImageView.ScaleType.FIT_CENTER

        } else {
            // The placeholder is shown and the fallback background cleared before loading. This
            // keeps a recycled card from showing the previous item's icon or background while the
            // new image loads.
            binding.image.setImageDrawable(placeholderDrawable)
            binding.image.background = null
            binding.image.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.with(context).load(url).placeholder(placeholderDrawable).into(binding.image)
        }
    }

    private fun setTag(text: String?) {
        if (TextUtils.isEmpty(text)) {
            setGone(binding.tag)
        } else {
            setVisible(binding.tag)
            binding.tag.text = text
        }
    }

    /**
     * Unlike title and tag, the summary view stays visible even for null or empty text.
     */
    private fun setSummary(text: String?) {
        setVisible(binding.summary)
        binding.summary.text = text
    }

    /**
     * The kicker's visibility is never changed, so an empty kicker keeps whatever visibility the
     * layout gave it.
     */
    private fun setKicker(text: String?) {
        binding.kicker.text = text
    }

    // ----------------------------------------------------
    // Visibility Utilities (Static/Companion Helpers)
    // ----------------------------------------------------
    companion object  {
        /** Makes the view invisible. The layout space is still reserved. */
        private fun setInvisibleOnly(view: View?) {
            // The !! throws NullPointerException if a null view is passed.
            view!!.visibility = View.INVISIBLE
        }

        /** Makes the view gone. The layout space is removed. */
        private fun setGone(view: View?) {
            view!!.visibility = View.GONE
        }

        /** Makes the view visible. */
        private fun setVisible(view: View?) {
            view!!.visibility = View.VISIBLE
        }
    }
}
