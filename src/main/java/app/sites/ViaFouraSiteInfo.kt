/*
 * Holds a publication id and a site id together as one immutable value.
 */
package app.sites

data class ViaFouraSiteInfo(
    val publicationId: String,
    val siteId: String
)
