package adverts

import advertising.AdContent
import com.google.android.gms.ads.admanager.AdManagerAdView
import result.Err
import result.Result2

/** Loads Google Ad Manager ads: a loaded banner, or the error that kept it from loading. */
interface AdvertsRepository {
    suspend fun loadAd(adUnitPath: String, content: AdContent): Result2<AdManagerAdView, Throwable>

    /**
     * Google Ad Manager loads the ads. Its SDK is not served here and the banner view stand-in
     * loads none, so every request ends with the error that no ad filled the slot.
     */
    class Impl : AdvertsRepository {
        override suspend fun loadAd(adUnitPath: String, content: AdContent): Result2<AdManagerAdView, Throwable> =
            Err(IllegalStateException("No ad for $adUnitPath"))
    }
}
