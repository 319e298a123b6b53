package tv.melsadex.sdk.loader

import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.AdRequestSettings
import tv.melsadex.sdk.AdSettingsMapper

/**
 * Asks the ad server for an ad: sends the placement id and both settings as JSON, and reads back
 * `{"ad": {...}, "adSlotVisible": [...]}` or `{"error": "...", "adSlotVisible": [...]}`.
 */
class AdLoader(private val server: AdServer) {

    /** The id of the last request sent. */
    var requestId: String = ""
        private set

    suspend fun load(
        placementId: Int,
        settings: AdPlacementSettings,
        adRequestSettings: AdRequestSettings,
    ): AdLoaderResult = withContext(Dispatchers.IO) {
        requestId = UUID.randomUUID().toString()
        val request = JSONObject()
            .put("requestId", requestId)
            .put("pid", placementId)
            .put("placement", JSONObject(AdSettingsMapper.toPlacementMap(settings)))
            .put("request", JSONObject(AdSettingsMapper.toRequestMap(adRequestSettings)))
        val response = JSONObject(server.fetchAd(request.toString()))
        val pixels = response.optJSONArray("adSlotVisible") ?: JSONArray()
        val adSlotVisible = (0 until pixels.length()).map { pixels.getString(it) }
        val ad = response.optJSONObject("ad")
        if (ad != null) {
            AdLoaderResult.AdLoaderSuccess(ad.toString(), adSlotVisible)
        } else {
            AdLoaderResult.AdLoaderError(response.optString("error", "no-ad"), adSlotVisible)
        }
    }
}
