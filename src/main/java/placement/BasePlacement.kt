package placement

import android.content.Context
import tv.melsadex.sdk.AdPlacementSettings
import tv.melsadex.sdk.engine.bridges.Bridges
import tv.melsadex.sdk.loader.AdLoader
import tv.melsadex.sdk.loader.AdServer
import tv.melsadex.sdk.utils.sumologger.SumoLogger

/** What every placement has: its settings, the engine's bridges, its log and the ad loader. */
abstract class BasePlacement(
    protected val context: Context,
    protected val settings: AdPlacementSettings,
    protected val bridges: Bridges,
    protected val logger: SumoLogger?,
) {
    private val adLoader = AdLoader(AdServer(context))

    /** The loader, once the placement can send requests (at once: it needs nothing to be set up). */
    @Suppress("RedundantSuspendModifier")
    protected suspend fun awaitPlacementReady(): AdLoader = adLoader
}
