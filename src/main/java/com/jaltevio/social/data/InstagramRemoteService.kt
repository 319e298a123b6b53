package com.jaltevio.social.data

import com.jaltevio.social.model.instagram.dto.InstagramEmbedResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/** The embed service that turns a post id into its HTML. */
interface InstagramRemoteService {

    interface Endpoints {
        @GET("embed/instagram/{instagramId}")
        fun getInstagramEmbed(
            @Path("instagramId") instagramId: String,
            @Header("Cookie") cookie: String
        ): Single<InstagramEmbedResponse>
    }
}
