package adverts

import advertising.AdContent
import com.google.android.gms.ads.admanager.AdManagerAdView
import result.Result2

/** Loads Google Ad Manager ads: a loaded banner, or the error that kept it from loading. */
interface AdvertsRepository {
    suspend fun loadAd(adUnitPath: String, content: AdContent): Result2<AdManagerAdView, Throwable>
}
