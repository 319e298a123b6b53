package tv.melsadex.sdk.utils.userConsent

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/** Writes a [TCFVersion] as its number in JSON and reads it back. */
object TCFVersionAdapter {
    @ToJson
    fun toJson(version: TCFVersion): Int = version.value

    @FromJson
    fun fromJson(value: Int): TCFVersion =
        TCFVersion.values().firstOrNull { it.value == value } ?: throw IllegalArgumentException("Unknown TCF version $value")
}
