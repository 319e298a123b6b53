/*
 * Supplies latest and featured item lists, each wrapped in z_2.
 */
package app.content

import io.reactivex.z_2
import qb.DbHealthRow

interface ContentSource {
    fun fetchLatestItems() : z_2<List<DbHealthRow>>
    fun fetchFeaturedItems() : z_2<List<DbHealthRow>>
}
