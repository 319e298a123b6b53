/*
 * A closed set of ad slots: three placements carrying tag text and an article id, plus an empty
 * slot.
 */
package app.ads.model

sealed class AdItem {
    data class BannerAd(val allTags: String, val articleId: String) : AdItem()
    data class LeaderBoardAd(val allTags: String, val articleId: String) : AdItem()
    data class MpuAd(val allTags: String, val articleId: String) : AdItem()
    object EmptyAd : AdItem()
}
