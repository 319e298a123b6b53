package tv.melsadex.sdk.loader

/** The ad server's answer to a request; [adSlotVisible] are the pixels to call once the slot is seen. */
sealed class AdLoaderResult {
    abstract val adSlotVisible: List<String>

    class AdLoaderSuccess(val ad: String, override val adSlotVisible: List<String>) : AdLoaderResult()

    class AdLoaderError(val error: String, override val adSlotVisible: List<String>) : AdLoaderResult()
}
