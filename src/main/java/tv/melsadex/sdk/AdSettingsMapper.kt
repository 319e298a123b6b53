/*
 * Converts ad placement and ad request settings between their typed form and plain maps using
 * Moshi's JSON-value conversion. Each function builds its own Moshi instance, and only the
 * placement conversions register TCFVersionAdapter. Decoding wraps the generated adapter in
 * WrappingAdapter. No function throws: every Throwable is caught and logged to MelsadexLog, and to
 * SumoLogger when an instance exists, and the result becomes an empty map or a default-constructed
 * settings object.
 */
package tv.melsadex.sdk

import com.squareup.moshi.Moshi
import json.WrappingAdapter
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger
import tv.melsadex.sdk.utils.userConsent.TCFVersionAdapter

internal object AdSettingsMapper {

    internal fun toPlacementMap(adPlacementSettings: AdPlacementSettings): Map<String, Any> {
        val className = AdPlacementSettings.TAG
        val moshi = Moshi
            .Builder()
            .add(TCFVersionAdapter)
            .build()

        return try {
            // toJsonValue gives a Map for an object; any other shape makes the unchecked cast
            // throw ClassCastException, which lands in the catch and yields an empty map.
            @Suppress("UNCHECKED_CAST")
            val map: Map<String, Any> = moshi.adapter(AdPlacementSettings::class.java)
                .toJsonValue(adPlacementSettings) as Map<String, Any>
            map
        } catch (e: Throwable) {
            MelsadexLog.e(className, "Error while serializing AdPlacementSettings toMap()")
            SumoLogger.getLatestInstance()?.e(
                "${AdPlacementSettings.TAG}.toMap",
                "Fail to serialize AdPlacementSettings",
                e
            )
            // On failure the caller gets an empty HashMap, which looks the same as settings that
            // serialised to no fields.
            HashMap<String, Any>()
        }
    }

    internal fun toRequestMap(adRequestSettings: AdRequestSettings): Map<String, Any> {
        val moshi = Moshi
            .Builder()
            .build()

        return try {
            @Suppress("UNCHECKED_CAST")
            moshi.adapter(AdRequestSettings::class.java)
                .toJsonValue(adRequestSettings) as Map<String, Any>
        } catch (e: Throwable) {
            MelsadexLog.e(AdRequestSettings.TAG, "Error while serializing AdRequestSettings toMap()")
            SumoLogger.getLatestInstance()?.e(
                "${AdRequestSettings.TAG}.toMap",
                "Fail to serialize AdRequestSettings",
                e
            )
            HashMap<String, Any>()
        }
    }

    internal fun requestSettingsFromMap(map: Map<String, Any?>): AdRequestSettings {
        val moshi = Moshi
            .Builder()
            .build()

        return try {
            val factory = moshi.adapter(AdRequestSettings::class.java)
            // Any exception while decoding, and a ClassCastException from the result cast, falls
            // back to AdRequestSettings() with its default arguments.
            WrappingAdapter(factory).fromJsonValue(map) as AdRequestSettings
        } catch (e: Throwable) {
            MelsadexLog.e(
                AdRequestSettings.TAG,
                "AdRequestSettings deserialization failed, taking DEFAULT instead.",
                e
            )
            SumoLogger.getLatestInstance()?.e(
                AdRequestSettings.TAG,
                "AdRequestSettings deserialization error",
                e
            )
            AdRequestSettings()
        }
    }

    internal fun placementSettingsFromMap(map: Map<String, Any>): AdPlacementSettings {
        val moshi = Moshi
            .Builder()
            .add(TCFVersionAdapter)
            .build()

        return try {
            val factory = moshi.adapter(AdPlacementSettings::class.java)
            WrappingAdapter(factory).fromJsonValue(map) as AdPlacementSettings
        } catch (e: Throwable) {
            MelsadexLog.e(
                AdPlacementSettings.TAG,
                AdPlacementSettings.TAG + " deserialization failed, taking DEFAULT instead.",
                e
            )
            SumoLogger.getLatestInstance()?.e(
                AdPlacementSettings.TAG + ".toMap",
                "Fail to deserialize AdPlacementSettings",
                e
            )
            AdPlacementSettings()
        }
    }
}
