/*
 * Offers two styling helpers: one looks up a background colour from the article's colourway theme,
 * and one builds a Material shape.
 */
package app.article.holder

import android.content.Context
import app.colorway.ColorwayThemeProvider
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.jaltevio.domain.model.ArticleUi

class ArticleShapeFactory {
    /**
     * This returns a colour int, the theme's background colour, and not a dimension.
     */
    fun resolveDimension(
        articleUi: ArticleUi,
        context: Context
    ): Int = ColorwayThemeProvider(articleUi.theme).getBackgroundColor(context)

    /**
     * Three corners are rounded with roundedRadius, and the top-right corner is cut diagonally
     * with cutRadius. For example, (16f, 8f) gives 16-px rounded corners and one 8-px bevel at the
     * top right.
     */
    fun createCornerShape(
        roundedRadius: Float,
        cutRadius: Float
    ): ShapeAppearanceModel = ShapeAppearanceModel.Builder()
        .setTopLeftCorner(CornerFamily.ROUNDED, roundedRadius)
        .setBottomLeftCorner(CornerFamily.ROUNDED, roundedRadius)
        .setBottomRightCorner(CornerFamily.ROUNDED, roundedRadius)
        .setTopRightCorner(CornerFamily.CUT, cutRadius)
        .build()
}
