package tv.melsadex.sdk.core.model

import org.json.JSONObject

/** One part of an ad: its text, or the address it shows or opens, and the media's size. */
data class Asset(
    val type: AssetType,
    val text: String? = null,
    val url: String? = null,
    val html: String? = null,
    val width: Int = 0,
    val height: Int = 0
)

/** An ad as the ad server sends it. */
data class Ad(val assets: List<Asset>) {
    companion object {
        /** Parses `{"assets": [{"type": "TITLE", "text": ..., "url": ..., "html": ..., "width": .., "height": ..}, ...]}`. */
        fun parse(json: String): Ad {
            val array = JSONObject(json).getJSONArray("assets")
            val assets = (0 until array.length()).map { index ->
                val asset = array.getJSONObject(index)
                Asset(
                    type = AssetType.valueOf(asset.getString("type")),
                    text = asset.optString("text").ifEmpty { null },
                    url = asset.optString("url").ifEmpty { null },
                    html = asset.optString("html").ifEmpty { null },
                    width = asset.optInt("width"),
                    height = asset.optInt("height")
                )
            }
            return Ad(assets)
        }
    }
}
