package com.jaltevio.auth.data.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltevio.auth.data.api.response.ConsentFormsResponse
import com.loginradius.androidsdk.response.config.ConfigResponse
import com.squareup.moshi.Moshi
import deleteaccount.DeleteAccountResponse
import deleteaccount.RefreshTokenResponse
import deleteaccount.SottResponse
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url
import java.lang.reflect.Type

/**
 * The LoginRadius HTTP calls the SDK does not make (consent forms, social providers) and the news proxy's
 * calls (SOTT, refresh token, delete account). Bodies are JSON read and written with Gson, whose
 * SerializedName names the DTOs use.
 */
object LoginRadiusRemoteService {

    /**
     * The LoginRadius API root; the proxy paths below are relative to it. Where calls really go is the
     * client's business (the tests route them to the local stand-in server).
     */
    private const val API_ROOT = "https://api.loginradius.com/"

    /** [moshi] is not used: the DTOs name their JSON fields for Gson. */
    fun retrofitBuilder(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit.Builder =
        Retrofit.Builder()
            .baseUrl(API_ROOT)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverter(Gson()))

    interface Endpoints {
        @GET
        fun activeConsents(@Url url: String, @Query("apikey") apiKey: String): Observable<List<ConsentFormsResponse>>

        @PUT
        fun acceptConsents(
            @Url url: String,
            @Query("apikey") apiKey: String,
            @Query("access_token") accessToken: String,
            @Body body: RequestBody
        ): Observable<Response<ResponseBody>>

        @GET
        fun socialProviders(@Url url: String, @Query("apikey") apiKey: String): Single<ConfigResponse>

        @POST("proxy/sott")
        fun generateSott(
            @Header("X-LoginRadius-ApiKey") apiKey: String,
            @Header("X-LoginRadius-ApiSecret") secretKey: String,
            @Header("X-News-Api-Key") appDomainUrl: String
        ): Observable<SottResponse>

        @POST("proxy/refresh")
        fun refreshToken(
            @Header("X-LoginRadius-ApiKey") apiKey: String,
            @Body body: Map<String, String>,
            @Header("X-News-Api-Key") newsApiKey: String
        ): Single<Response<RefreshTokenResponse>>

        @POST
        fun deleteAccount(
            @Url url: String,
            @Body body: Map<String, String>,
            @Header("X-News-Api-Key") newsApiKey: String
        ): Single<Response<DeleteAccountResponse>>
    }

    private class GsonConverter(private val gson: Gson) : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<ResponseBody, *> = Converter<ResponseBody, Any> { body ->
            body.use { gson.fromJson(it.charStream(), TypeToken.get(type)) }
        }

        override fun requestBodyConverter(
            type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody> = Converter<Any, RequestBody> { value ->
            gson.toJson(value, type).toRequestBody("application/json; charset=UTF-8".toMediaType())
        }
    }
}
