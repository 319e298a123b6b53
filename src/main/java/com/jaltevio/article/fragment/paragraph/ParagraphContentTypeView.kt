/*
 * Paragraph text view whose look is fixed once at construction: padding, text appearance, line
 * spacing and colours. bindText then sets the caller's text size and shows the result of
 * HtmlFormatter.format, which is given the text and two bullet gaps.
 */
package com.jaltevio.article.fragment.paragraph

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import app.resources3.AttrRes2 as AttrRes
import app.resources3.DimenRes
import app.resources3.StyleIds
import app.text.bullets.HtmlFormatter
import textsize.TextSizeProvider
import themeutils.getColor

internal class ParagraphContentTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MaterialTextView(context, attrs) {

    init {
        val padding = resources.getDimensionPixelSize(DimenRes.viewMarginLarge)
        val paddingVertical =
            resources.getDimensionPixelSize(DimenRes.paragraphVerticalMargin)
        setPaddingRelative(padding, paddingVertical, padding, paddingVertical)

        // The colours are set after the appearance so that any colour the appearance defines
        // cannot overwrite them.
        TextViewCompat.setTextAppearance(this, StyleIds.TextAppearance_Body1_Paragraph)

        // The dimension is added as extra pixels between lines, and the multiplier of 1 leaves the
        // base line height unchanged.
        setLineSpacing(
            resources.getDimensionPixelSize(DimenRes.lineSpacingExtraParagraph).toFloat(),
            1f
        )

        // Despite the variable name, this reads the theme's textColorSecondary.
        val textPrimaryColour = getColor(context, android.R.attr.textColorSecondary)
        setTextColor(textPrimaryColour)
        setLinkTextColor(getColor(context, AttrRes.colorway))
    }

    fun bindText(text: String?, textSizeProvider: TextSizeProvider) {
        // Null text returns early, so the previously shown text and size stay in place.
        if (text == null) {
            return
        }

        val bulletGap = textSizeProvider.getBulletGap()
        val currentTextSize = textSizeProvider.getTextSize()
        val standardBulletGap = resources.getDimensionPixelSize(DimenRes.viewMargin)
        // The size is in sp, so the device font scale is applied on top of the provider's value.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, currentTextSize)
        val formattedText = HtmlFormatter.format(text, bulletGap, standardBulletGap)
        setText(formattedText)
    }

}
