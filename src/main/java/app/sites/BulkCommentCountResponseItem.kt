/*
 * Pairs a container id with its comment count as one immutable value.
 */
package app.sites

data class BulkCommentCountResponseItem(
    val containerId: String,
    val commentCount: Int
)
