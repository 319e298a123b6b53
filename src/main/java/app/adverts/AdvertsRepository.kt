package app.adverts

import android.content.Context
import app.ads.fallback.AdLoadException
import app.ads.model.AdItem
import app.ads.model.AdView
import app.result.Outcome
import com.google.android.gms.ads.admanager.AdManagerAdView

/** Loads the ads of the topic feed's ad slots. */
interface AdvertsRepository {
    suspend fun fetchAdvert(adUnitId: String, format: AdItem): Outcome<AdView, Throwable>

    /**
     * Google Ad Manager places the ads. Its SDK is not served here and the banner view stand-in
     * loads none, so every request ends unfilled with the empty slot for a house ad.
     */
    class Impl(private val context: Context) : AdvertsRepository {
        override suspend fun fetchAdvert(adUnitId: String, format: AdItem): Outcome<AdView, Throwable> =
            Outcome.Failure(AdLoadException(AdManagerAdView(context), "No ad for $adUnitId"))
    }
}
