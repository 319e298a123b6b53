package app.advertising

import android.content.Context
import androidx.annotation.WorkerThread
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

interface AdvertisingIdFetcher {
    /**
     * Blocking lookup, so callers must stay off the main thread; implementations may throw any
     * exception.
     */
    @WorkerThread
    @Throws(Exception::class)
    fun fetchAdvertisingId(ctx: Context): String

    class PlayServicesIdFetcher : AdvertisingIdFetcher {
        @Throws(GooglePlayServicesNotAvailableException::class, IOException::class,
                GooglePlayServicesRepairableException::class)
        /**
         * Queries Play services; the listed exceptions are the failures it can raise. The served
         * client marks the id nullable: a missing id fails here too, like the other failures.
         */
        override fun fetchAdvertisingId(ctx: Context) =
            AdvertisingIdClient.getAdvertisingIdInfo(ctx).id!!
    }
}
