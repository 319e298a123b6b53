/*
 * Chooses the concrete class of each article content item while Moshi reads. It peeks the item's
 * type string, looks it up in a fixed table and hands the item to that class's own adapter. Items
 * of unknown or missing type are skipped whole and replaced by an ignored-item marker, so they do
 * not fail the article.
 */
package com.jaltevio.news.remote.model.content

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads an [ArticleContentDto] as the subclass its "type" names; an unknown type becomes
 * [ContentIgnoredDto]. Writes each item with its own class's adapter.
 */
class ContentDtoAdapterFactory : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Only the base type without qualifiers is handled; returning null lets Moshi try the next
        // factory, so subclass requests reach the reflection adapter instead of looping back here.
        if (Types.getRawType(type) != ArticleContentDto::class.java || annotations.isNotEmpty()) return null
        return object : JsonAdapter<ArticleContentDto>() {
            override fun fromJson(reader: JsonReader): ArticleContentDto? {
                if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
                // peekJson reads a copy, so the scan leaves the real reader at the object's start.
                // A missing or non-string type gives an empty kind. Example:
                // {"text":"Hi","type":"paragraph"} gives "paragraph" even though type comes last.
                val kind = reader.peekJson().use { peek ->
                    var found: String? = null
                    peek.beginObject()
                    while (peek.hasNext()) {
                        if (peek.nextName() == "type" && peek.peek() == JsonReader.Token.STRING) found = peek.nextString()
                        else peek.skipValue()
                    }
                    found.orEmpty()
                }
                val target = TYPES[kind]
                if (target == null) {
                    // Consumes the whole unknown object so the reader stays in step with the
                    // surrounding list.
                    reader.skipValue()
                    return ContentIgnoredDto(kind, ContentIgnoredDto.Data(kind))
                }
                return moshi.adapter(target).fromJson(reader)
            }

            override fun toJson(writer: JsonWriter, value: ArticleContentDto?) {
                if (value == null) {
                    writer.nullValue()
                    return
                }
                @Suppress("UNCHECKED_CAST")
                (moshi.adapter(value.javaClass) as JsonAdapter<ArticleContentDto>).toJson(writer, value)
            }
        }
    }

    companion object {
        val TYPES: Map<String, Class<out ArticleContentDto>> = mapOf(
            "paragraph" to ContentParagraphDto::class.java,
            "image" to ContentImageDto::class.java,
            "video" to ContentVideoDto::class.java,
            "gallery" to ContentGalleryDto::class.java,
            "tweet" to ContentTweetDto::class.java,
            "instagram" to ContentInstagramDto::class.java,
            "embed" to ContentEmbedDto::class.java,
            "live-event" to ContentLiveEventDto::class.java,
            "podcast" to ContentPodcastDto::class.java,
            "factbox" to ContentFactboxDto::class.java
        )
    }
}
