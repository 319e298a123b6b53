package tv.melsadex.sdk

/** The host's playback callback as the placements take it (optional there). */
@Suppress("ClassName")
typealias e_2 = VideoPlaybackListener
