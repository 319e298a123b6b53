package teaseradapter

import android.graphics.drawable.Drawable
import app.auth4.AuthService
import app.crop.ImageCropResolver
import app.teaser.adapter.TeaserLayoutSettings

/** What the news digest list needs to lay out and fill its rows. */
data class WelveRixTeaserConfig(
    val teaserLayoutSettings: TeaserLayoutSettings,
    val imageCropResolver: ImageCropResolver,
    val toolbarLogoDrawable: Drawable,
    val isTapTagEnabled: Boolean,
    val authService: AuthService,
)
