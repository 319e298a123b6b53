package wp

import android.content.Context
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/** Chooses the tracks the player plays. */
@Suppress("ClassName")
class f_2(context: Context) {
    val selector = DefaultTrackSelector(context)

    fun M(parameters: e_2) {
        selector.setParameters(parameters.builder)
    }

    /** Track selection parameters. */
    class e_2(context: Context) {
        val builder = DefaultTrackSelector.Parameters.Builder(context)

        /** Plays the highest bitrate the device supports, whatever the bandwidth estimate. */
        fun f0(force: Boolean): e_2 = apply { builder.setForceHighestSupportedBitrate(force) }
    }
}
