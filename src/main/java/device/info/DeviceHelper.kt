package device.info

import android.content.Context
import android.content.pm.PackageManager

/** The host app's id, name and version, as the SDK reports them. */
class DeviceHelper(private val context: Context) {

    fun getAppId(): String = context.packageName

    fun getAppName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getAppVersion(): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
