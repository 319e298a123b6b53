package app.media

import android.content.Context
import android.content.pm.PackageManager
import mo.a_2

object ThemeColorResolver {
    /**
     * @param context Context whose application theme is used
     * @param attr The attribute id to resolve the color from
     * @param fallbackColor The color returned when the attribute has no color value
     * @return The theme color, the fallback color if the attribute has no value, or 0 on error
     */
    fun resolveThemeColor(context: Context, attr: Int, fallbackColor: Int): Int {
        val packageName = context.packageName
        // Stays 0 if the package context cannot be created.
        var themeColor = 0
        try {
            // Resolves attr against the application theme rather than the caller's current theme.
            val packageContext = context.createPackageContext(packageName, 0)
            packageContext.setTheme(context.applicationInfo.theme)
            val ta = packageContext.theme.obtainStyledAttributes(intArrayOf(attr))
            themeColor = ta.getColor(0, fallbackColor)
            ta.recycle()
        } catch (e: PackageManager.NameNotFoundException) {
            a_2.a.p(e)
        }

        return themeColor
    }
}
