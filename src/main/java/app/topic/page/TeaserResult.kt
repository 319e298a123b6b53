package app.topic.page

import app.teaser.TeaserItem
import com.jaltevio.domain.model.Topic

sealed class TeaserResult {
  /**
   * Ad teasers are kept in their own list, apart from teaserItems.
   */
  data class TeaserItemsResult(
    val currentTopic: Topic,
    val teaserItems: List<TeaserItem>,
    val adTeaserItems: List<TeaserItem>,
    val popularTagTeaser: TeaserItem.ArticleFeed
  ) : TeaserResult()

  /** The comment count of the article teaser at [position] among the article teasers. */
  data class CommentCountLoaded(
    val position: Int,
    val commentCount: Int
  ) : TeaserResult()

  data class RefreshAfterSubscription(
    val isSubscriptionActive: Boolean
  ) : TeaserResult()
}
