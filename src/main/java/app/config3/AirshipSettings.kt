/*
 * Implements Branding from app resources and AppKeys. Every property is a getter, so each read
 * repeats its lookup rather than caching a value, and isDarkTheme is fixed at true.
 */
package app.config3

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.config2.Branding
import app.keys.AppKeys
import com.mippin.android.bw.m1170.R

class AirshipSettings(private val context: Context): Branding {
    private val r = context.resources
    override val logoUrl    : String get() = r.getString(R.string.urban_airship_uri_schema)
    override val brandName  : String get() = AppKeys.brandName()
    override val tagline    : String get() = r.getString(R.string.urban_airship_prod_app_key)
    override val isDarkTheme   : Boolean get() = true
    @get:ColorInt
    override val accentColor: Int get() = ContextCompat.getColor(context, R.color.colorPrimaryOnly)
    @get:DrawableRes
    override val iconRes    : Int get() = R.drawable.notification_status_bar
}
