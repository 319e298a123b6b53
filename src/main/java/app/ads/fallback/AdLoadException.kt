package app.ads.fallback

import com.google.android.gms.ads.admanager.AdManagerAdView

/** An ad slot that got no ad; [adView] is the empty slot, which can take a house ad instead. */
class AdLoadException(val adView: AdManagerAdView, message: String) : Exception(message)
