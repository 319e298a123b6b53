package com.jaltevio.news.remote

import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Reads Retrofit answers as JSON with [moshi] (ResponseBody answers stay with Retrofit's own converter). */
class MoshiConverterFactory(private val moshi: Moshi) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val adapter = moshi.adapter<Any>(type)
        return Converter<ResponseBody, Any> { body -> body.use { adapter.fromJson(it.source()) } }
    }
}
