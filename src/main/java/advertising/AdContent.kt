package advertising

/** What an ad request is placed next to, for targeting. */
sealed class AdContent {
    /** An article page: its headline and section. */
    data class Article(val headLine: String, val sectionId: String) : AdContent()
}
