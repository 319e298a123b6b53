package com.jaltevio.comments.data.remote

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The comments service's count API (version 4). */
interface VfCommentsApiV4 {

    /** The number of comments on one article of a publication. */
    @GET("v4/comments/{siteId}/{publicationId}/{articleId}/count")
    suspend fun getCommentsCount(
        @Path("siteId") siteId: String,
        @Path("publicationId") publicationId: String,
        @Path("articleId") articleId: String
    ): Int

    /** The comment counts of several containers of a site. */
    @GET("v4/comments/{siteId}/counts")
    suspend fun getBulkCommentsCount(
        @Path("siteId") siteId: String,
        @Query("container_id") containerIds: List<String>
    ): List<ContainerCount>

    data class ContainerCount(val containerId: String, val commentCount: Int)
}
