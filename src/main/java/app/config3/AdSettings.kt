/*
 * Implements Flagged from resources, reading the advert_mpu_enabled boolean and the
 * melsadex_placement_id integer afresh on every call.
 */
package app.config3

import android.content.Context
import app.model.Flagged
import com.mippin.android.bw.m1170.R

class AdSettings(private val context: Context) : Flagged {
    override fun isEnabled            (): Boolean = context.resources.getBoolean(R.bool.advert_mpu_enabled)
    override fun count                (): Int     = context.resources.getInteger(R.integer.melsadex_placement_id)
}
