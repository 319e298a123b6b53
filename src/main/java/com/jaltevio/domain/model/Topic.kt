package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import kotlinx.parcelize.Parcelize
import logging.Logger

/**
 * Holds one topic's settings and converts it from Gson JSON and to and from Android Parcels.
 * Deserializer builds a Topic from a JsonObject, fills each absent field with an empty string,
 * false, zero or Ads("", ""), and maps the nested type name through Type.fromString. writeToParcel
 * and CREATOR.createFromParcel must handle fields in the same order. Ads is written inline through
 * its own writeToParcel and read back through Ads.CREATOR, while Type goes through
 * writeParcelable. numericId defaults to the key's hash when the constructor is called directly,
 * but the deserializer uses 0 when the JSON has no numericId.
 */
data class Topic(
    val key: String,
    val name: String,
    val type: Type,
    val default: Boolean?,
    val mandatory: Boolean,
    val deprecated: Boolean,
    val count: Int,
    val icon: String,
    val ads: Ads,
    val url: String,
    val eTag: String,
    val isSelected: Boolean,
    val numericId: Long = key.hashCode().toLong(),
    val subscriptionRequired: Boolean
) : Parcelable {

    val isNotSelected get() = !isSelected
    val isPodcast get() = type is Type.Podcasts
    val isNotMandatory get() = !mandatory

    /**
     * Ads writes its two strings in declaration order, and createFromParcel reads them back in
     * that order; a null string read back fails the non-null assertion.
     */
    data class Ads(val adId: String, val videoAdId: String) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(adId)
            out.writeString(videoAdId)
        }

        companion object CREATOR : Parcelable.Creator<Ads> {
            override fun createFromParcel(parcel: Parcel): Ads {
                return Ads(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Ads?> {
                return arrayOfNulls(size)
            }
        }
    }

    sealed class Type(val type: String) : Parcelable {

        @Parcelize
        object Article : Type("article")

        @Parcelize
        object Podcasts : Type("podcast")

        @Parcelize
        object Horoscopes : Type("horoscope")

        @Parcelize
        object FuneralNotices : Type("funeral")

        companion object {
            /**
             * Compares the value with each object's type string; null or any unrecognised value is
             * logged and falls back to Article, so this lookup never throws.
             */
            fun fromString(type: String?): Type = when (type) {
                Article.type -> Article
                Podcasts.type -> Podcasts
                Horoscopes.type -> Horoscopes
                FuneralNotices.type -> FuneralNotices
                else -> {
                    Logger.log("Unknown type: $type")
                    Article
                }
            }
        }
    }

    class Deserializer : JsonDeserializer<Topic> {

        override fun deserialize(
            json: JsonElement,
            type: java.lang.reflect.Type?,
            context: JsonDeserializationContext
        ): Topic {
            val obj = json.asJsonObject

            // The type comes from a nested object, as in {"type":{"type":"podcast"}}. A missing
            // ads entry makes context.deserialize return null, which is replaced by Ads("", ""). A
            // missing numericId gives 0, not the key hash the constructor would otherwise use.
            return Topic(
                key = obj.get("key")?.asString ?: "",
                name = obj.get("name")?.asString ?: "",
                type = Type.fromString(obj.
                                        get("type")?.
                                        asJsonObject?.
                                        get("type")?.
                                        asString),
                default = obj.get("default")?.asBoolean ?: false,
                mandatory = obj.get("mandatory")?.asBoolean ?: false,
                deprecated = obj.get("deprecated")?.asBoolean ?: false,
                count = obj.get("count")?.asInt ?: 0,
                icon = obj.get("icon")?.asString ?: "",
                ads = context.deserialize<Ads>(obj.get("ads"), Ads::class.java) ?: Ads("", ""),
                url = obj.get("url")?.asString ?: "",
                eTag = obj.get("eTag")?.asString ?: "",
                isSelected = obj.get("isSelected")?.asBoolean ?: false,
                numericId = obj.get("numericId")?.asLong ?: 0L,
                subscriptionRequired = obj.get("subscriptionRequired")?.asBoolean ?: false
            )
        }
    }

    companion object CREATOR : Parcelable.Creator<Topic> {
        override fun createFromParcel(parcel: Parcel): Topic {
            // Reads in exactly the order writeToParcel writes. default consumes one int, or two
            // ints when the first is non-zero.
            return Topic(
                key = parcel.readString()!!,
                name = parcel.readString()!!,
                type = parcel.readParcelable<Type>(Topic::class.java.classLoader)!!,
                default = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                mandatory = parcel.readInt() != 0,
                deprecated = parcel.readInt() != 0,
                count = parcel.readInt(),
                icon = parcel.readString()!!,
                ads = Ads.CREATOR.createFromParcel(parcel),
                url = parcel.readString()!!,
                eTag = parcel.readString()!!,
                isSelected = parcel.readInt() != 0,
                numericId = parcel.readLong(),
                subscriptionRequired = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Topic?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(key)
        writeString(name)
        // writeParcelable records the object's class, so readParcelable can restore the matching
        // Type object with Topic's class loader.
        writeParcelable(type, flags)
        // Nullable flag: a presence marker is written first, then the value
        writeInt(default?.let {
            writeInt(1)
            if (it) 1 else 0
        } ?: 0)
        writeInt(if (mandatory) 1 else 0)
        writeInt(if (deprecated) 1 else 0)
        writeInt(count)
        writeString(icon)
        // Ads is written without a class name, so createFromParcel must call Ads.CREATOR directly
        // instead of readParcelable.
        ads.writeToParcel(out, flags)
        writeString(url)
        writeString(eTag)
        writeInt(if (isSelected) 1 else 0)
        writeLong(numericId)
        writeInt(if (subscriptionRequired) 1 else 0)
    }
}
