/*
 * Reads JSON through the delegate adapter after switching the reader to lenient parsing. Writing
 * goes straight to the delegate with the writer unchanged.
 */
package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/** Hands on to [delegate], reading leniently. */
class WrappingAdapter<T>(private val delegate: JsonAdapter<T>) : JsonAdapter<T>() {
    override fun fromJson(reader: JsonReader): T? {
        // The reader stays lenient after this call returns.
        reader.isLenient = true
        return delegate.fromJson(reader)
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        delegate.toJson(writer, value)
    }
}
