/*
 * Declares the news backend's HTTP calls as a Retrofit interface and builds it. Every call takes
 * its full or relative URL at call time. The shared Moshi reads each JSON answer, trying the
 * content adapter factory before the Kotlin reflection adapter. getTopic and getWelveRix wrap
 * their answers in Retrofit's Result, so status and headers stay readable; the other calls fail
 * their stream on an HTTP error.
 */
package com.jaltevio.news.remote

import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.ConfigResponseDto
import com.jaltevio.news.remote.model.TopicResponseDto
import com.jaltevio.news.remote.model.WelveRixResponseDto
import com.jaltevio.news.remote.model.content.ContentDtoAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava2.Result
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url
import urls.TopicUrls

/** The news backend. */
interface RemoteService {

    interface Endpoints {
        @GET
        fun getConfig(@Url url: String): Single<ConfigResponseDto>

        /**
         * The ETag is sent as If-None-Match, so an unchanged list can come back as 304 with no
         * body; Result keeps that status readable instead of failing the Single.
         */
        @GET
        fun getTopic(@Header("If-None-Match") eTag: String, @Url url: String): Single<Result<TopicResponseDto>>

        @GET
        fun getArticle(@Url url: String): Single<ArticleResponseDto>

        @GET
        fun getWelveRix(@Header("Authorization") token: String, @Url url: String): Observable<Result<WelveRixResponseDto>>

        @GET
        fun getIcons(@Url url: String): Single<ResponseBody>
    }

    companion object {
        /** Reads and writes the backend's JSON. */
        val moshi: Moshi = Moshi.Builder()
            .add(ContentDtoAdapterFactory())
            .addLast(KotlinJsonAdapterFactory())
            .build()

        /** The endpoints over [client]; relative URLs resolve against the base URL of [TopicUrls]. */
        fun createEndpoints(client: OkHttpClient): Endpoints = Retrofit.Builder()
            .baseUrl(TopicUrls.baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory(moshi))
            .build()
            .create(Endpoints::class.java)
    }
}
