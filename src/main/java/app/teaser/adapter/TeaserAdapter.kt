/*
 * Adapts teaser items to a span-based grid. Each item becomes a TeaserStyle ordinal used as its
 * view type, and that type together with the layout settings decides how many grid columns the
 * item spans. createViewHolder then turns the same ordinal back into a card view wrapped in an
 * article or puzzle holder. Layout flags, span counts and the advert callback all come from the
 * TeaserLayoutSettings delegate, so changing the delegate changes every span and holder decision.
 * Article teasers refine their stored style by whether the article is an opinion or a puzzle
 * piece, with opinion taking precedence.
 */
package app.teaser.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import app.article.ui.ArticleModelMapper
import app.article.ui.ArticlePresenter
import app.article.ui.ArticleView
import app.auth4.AuthService
import app.crop.ImageCropResolver
import app.teaser.TeaserItem
import app.teaser.TeaserPlaceholder
import app.teaser.TeaserStyle
import app.teaser.holder.ArticleViewHolder
import app.teaser.adapter.PresenterViewHolder
import app.teaser.holder.PuzzleViewHolder
import app.teaser.adapter.BaseViewHolder as TeaserViewHolder
import app.teaser.presenter.TeaserPresenter
import app.teaser2.PuzzleArticleMapper
import app.teaser2.PuzzleTeaserPresenter
import app.teaser2.TeaserCardFactory
import app.teaser2.TeaserView
import com.jaltevio.domain.model.ArticleUi
import ui.teaser.TeaserCardView
import ui.teaser.TeaserViewFactory

open class TeaserAdapter(
    teaserAdapterHelperDelegate: TeaserLayoutSettings,
    protected val imageRatioResolver: ImageCropResolver,
    private val emptyPlaceHolder: Drawable,
    isTapTagEnabled: Boolean,
    private val ssoRepository: AuthService?,
) : TeaserViewContract, TeaserLayoutSettings by teaserAdapterHelperDelegate {

    /**
     * Passed to each TeaserViewFactory card. Inside methods, the bare name isTapTagEnabled means
     * the delegate's property instead, so the two flags can disagree.
     */
    protected val tapTagEnabled: Boolean = isTapTagEnabled

    protected val placeholder: Drawable get() = emptyPlaceHolder

    /**
     * Puzzle articles map to the non-horizontal TEASER_PUZZLE_SMALL even in a horizontal slot.
     * Opinion is checked first, so an article flagged both ways is styled as an opinion.
     */
    private fun ArticleUi.horizontalSmallStyle() = when {
        isOpinion -> TeaserStyle.HORIZ_TEASER_OPINION_SMALL.ordinal
        isPuzzle -> TeaserStyle.TEASER_PUZZLE_SMALL.ordinal
        else -> TeaserStyle.HORIZ_TEASER_SMALL.ordinal
    }

    private fun ArticleUi.smallStyle() = when {
        isOpinion -> TeaserStyle.TEASER_OPINION_SMALL.ordinal
        isPuzzle -> TeaserStyle.TEASER_PUZZLE_SMALL.ordinal
        else -> TeaserStyle.TEASER_TYPE_SMALL.ordinal
    }

    /**
     * The cast throws ClassCastException for a placeholder that is not a TeaserItem. Because this
     * when is an expression without else, it must cover every TeaserItem subtype, so adding a
     * subtype forces a new branch here. Article teasers pass the original placeholder to
     * getTeaserStyle, which casts it again.
     */
    override fun getItemViewType2(teaserItem: TeaserPlaceholder): Int =
        when (teaserItem as TeaserItem) {
            is TeaserItem.ArticleTeaser -> getTeaserStyle(teaserItem)
            is TeaserItem.WelveRixTeaser -> TeaserStyle.NEWS_DIGEST.ordinal
            is TeaserItem.ArticleFeed -> TeaserStyle.POPULAR_TAGS.ordinal
            is TeaserItem.MpuAdvert -> TeaserStyle.MPU_ADVERT.ordinal
            is TeaserItem.AdvertTeaser -> TeaserStyle.MPU_ADVERT.ordinal
            is TeaserItem.AdvertPlaceholder -> TeaserStyle.ADVERT_PLACEHOLDER.ordinal
            is TeaserItem.EmptySpace -> TeaserStyle.EMPTY_SPACE.ordinal
        }

    /**
     * Example with fullSpanCount 6, largeSpanCount 3 and smallSpanCount 2: empty space always
     * takes 6. On a phone with adverts shown, every other style except POPULAR_TAGS takes 2. The
     * detailed table applies only on tablets, when adverts are off, or for popular tags.
     */
    override fun getItemSpanSize(teaserItem: TeaserPlaceholder): Int {
        val type = TeaserStyle.styleAt(getItemViewType2(teaserItem))
        return when (type) {
            TeaserStyle.EMPTY_SPACE -> fullSpanCount
            else -> when {
                // shouldShowAdvert is a function, so it is invoked on every call rather than read
                // once.
                isTablet || !shouldShowAdvert() || type == TeaserStyle.POPULAR_TAGS -> {
                    // Lists every style, including EMPTY_SPACE although it is handled above, so
                    // the when stays exhaustive without an else.
                    when (type) {
                        TeaserStyle.TEASER_TYPE_LARGE,
                        TeaserStyle.TEASER_OPINION_LARGE,
                        TeaserStyle.HORIZ_TEASER_SMALL,
                        TeaserStyle.HORIZ_TEASER_OPINION_SMALL,
                        TeaserStyle.TEASER_PUZZLE_LARGE,
                        TeaserStyle.TEASER_POPULAR_TAG -> largeSpanCount
                        TeaserStyle.TEASER_TYPE_SMALL,
                        TeaserStyle.TEASER_OPINION_SMALL,
                        TeaserStyle.TEASER_PUZZLE_SMALL,
                        TeaserStyle.TEASER_POPULAR_TAG_SMALL -> smallSpanCount
                        TeaserStyle.MPU_ADVERT,
                        TeaserStyle.ADVERT_PLACEHOLDER -> {
                            // With fullSpanCount 6 and smallSpanCount 2 the quotient is 3, so the
                            // advert spans 4, two small columns; with fullSpanCount 4 the quotient
                            // is 2 and the advert takes largeSpanCount. On a phone an advert
                            // reaches this branch only after shouldShowAdvert() returned false, so
                            // unless the callback changes between calls it gets largeSpanCount.
                            if (isTablet) {
                                if (fullSpanCount / smallSpanCount == 3) smallSpanCount * 2 else largeSpanCount
                            } else {
                                if (shouldShowAdvert()) smallSpanCount else largeSpanCount
                            }
                        }
                        TeaserStyle.NEWS_DIGEST -> if (isTablet) fullSpanCount else largeSpanCount
                        TeaserStyle.EMPTY_SPACE,
                        TeaserStyle.POPULAR_TAGS -> fullSpanCount
                    }
                }
                else -> smallSpanCount
            }
        }
    }

    /**
     * Only the ten card styles are built here. Advert, placeholder, news digest, popular-tags and
     * empty-space types throw IllegalArgumentException.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder {
        val style = TeaserStyle.styleAt(viewType)
        val cardView = when (style) {
            TeaserStyle.TEASER_TYPE_LARGE -> TeaserViewFactory.createLargeTeaser(parent.context, emptyPlaceHolder, tapTagEnabled)
            TeaserStyle.TEASER_TYPE_SMALL -> TeaserViewFactory.createSmallTeaser(parent.context, emptyPlaceHolder, tapTagEnabled)
            TeaserStyle.TEASER_OPINION_SMALL -> TeaserViewFactory.createOpinionSmallTeaser(parent.context, emptyPlaceHolder, tapTagEnabled)
            TeaserStyle.TEASER_OPINION_LARGE -> TeaserViewFactory.createOpinionLargeTeaser(parent.context, emptyPlaceHolder, tapTagEnabled)
            TeaserStyle.HORIZ_TEASER_SMALL -> TeaserViewFactory.createHorizontalSmallTeaser(parent.context, emptyPlaceHolder, tapTagEnabled)
            TeaserStyle.HORIZ_TEASER_OPINION_SMALL -> TeaserViewFactory.createHorizontalOpinionSmallTeaser(parent.context, emptyPlaceHolder, tapTagEnabled)
            // The two puzzle styles come from TeaserCardFactory and take no tap-tag flag.
            TeaserStyle.TEASER_PUZZLE_SMALL -> TeaserCardFactory.createTextTeaser(parent.context, emptyPlaceHolder)
            TeaserStyle.TEASER_PUZZLE_LARGE -> TeaserCardFactory.createButtonTeaser(parent.context, emptyPlaceHolder)
            TeaserStyle.TEASER_POPULAR_TAG -> TeaserViewFactory.createPopularTagTeaser(parent.context, emptyPlaceHolder, tapTagEnabled)
            TeaserStyle.TEASER_POPULAR_TAG_SMALL -> TeaserViewFactory.createPopularTagSmallTeaser(parent.context, emptyPlaceHolder, tapTagEnabled)
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }

        // The holder follows the card's runtime type, not the style: a TeaserCardView gets an
        // article presenter and anything else a puzzle presenter. The casts to ArticleView or
        // TeaserView throw ClassCastException if the card does not implement them.
        return when (cardView) {
            is TeaserCardView -> {
                // isTapTagEnabled, isCompactLayout and tagClickHandler here are the delegate's
                // settings. Each holder gets its own mapper and presenter.
                val articleMapper = ArticleModelMapper.DefaultArticleModelMapper(
                    viewType = viewType,
                    commentingEnabled = isTapTagEnabled,
                    bookmarksEnabled = isCompactLayout,
                    teaserDateFormatter = tagClickHandler,
                    imageRatioResolver = imageRatioResolver
                )
                val articlePresenter = ArticlePresenter(
                    view = cardView as ArticleView,
                    mapper = articleMapper,
                    commentingEnabled = isTapTagEnabled
                )
                ArticleViewHolder(cardView, articlePresenter)
            }
            else -> {
                val puzzleMapper = PuzzleArticleMapper.DefaultPuzzleArticleMapper(
                    viewType = viewType,
                    imageRatioResolver = imageRatioResolver
                )
                // ssoRepository may be null and is passed through as it is.
                val teaserPresenter = PuzzleTeaserPresenter(
                    view = cardView as TeaserView,
                    puzzleArticleModelMapper = puzzleMapper,
                    ssoRepository = ssoRepository
                )
                PuzzleViewHolder(cardView, teaserPresenter)
            }
        }
    }

    /**
     * The stored style is an ordinal. Only large, small, horizontal small and the two popular-tag
     * styles are accepted: the first three are refined by article type, the tag styles pass
     * through, and any other value throws. The method is open so subclasses can remap styles,
     * reusing largeStyle.
     */
    protected open fun getTeaserStyle(teaserItem: TeaserPlaceholder): Int {
        val articleTeaser = teaserItem as TeaserItem.ArticleTeaser
        val article = articleTeaser.article
        return when (articleTeaser.style) {
            TeaserStyle.TEASER_TYPE_LARGE.ordinal -> largeStyle(article)
            TeaserStyle.TEASER_TYPE_SMALL.ordinal -> article.smallStyle()
            TeaserStyle.HORIZ_TEASER_SMALL.ordinal -> article.horizontalSmallStyle()
            TeaserStyle.TEASER_POPULAR_TAG.ordinal -> TeaserStyle.TEASER_POPULAR_TAG.ordinal
            TeaserStyle.TEASER_POPULAR_TAG_SMALL.ordinal -> TeaserStyle.TEASER_POPULAR_TAG_SMALL.ordinal
            else -> throw IllegalArgumentException("Unknown teaser style: ${articleTeaser.style}")
        }
    }

    /**
     * Uses the same precedence as the small variants: opinion before puzzle, otherwise the plain
     * large style.
     */
    protected fun largeStyle(articleUi: ArticleUi) = when {
        articleUi.isOpinion -> TeaserStyle.TEASER_OPINION_LARGE.ordinal
        articleUi.isPuzzle -> TeaserStyle.TEASER_PUZZLE_LARGE.ordinal
        else -> TeaserStyle.TEASER_TYPE_LARGE.ordinal
    }

    /**
     * The grid's column count is the delegate's full span count, while maxSpanCount uses
     * tabletSpanCount instead.
     */
    override val spanCount: Int get() = fullSpanCount

    override fun createPresenterViewHolder(parent: View, presenter: TeaserPresenter): TeaserViewHolder {
        // shouldShowAdvert() is evaluated once here, so the holder keeps that Boolean rather than
        // tracking later changes.
        return PresenterViewHolder(parent, presenter, isTablet, shouldShowAdvert())
    }

    override val maxSpanCount: Int get() = tabletSpanCount
}
