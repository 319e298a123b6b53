/*
 * Lists the three houseads layout resource ids in a fixed order.
 */
package app.ui.util

import app.resources3.LayoutRes2 as LayoutRes

fun getHouseadIds(): List<Int> = listOf(
    LayoutRes.houseads_light_dark,
    LayoutRes.houseads_tap_a_tag,
    LayoutRes.houseads_tap_follow,
)
