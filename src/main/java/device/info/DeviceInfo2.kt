/*
 * Collects device, app and environment details by reading Android system services, build constants
 * and file-system statistics. Values that stay fixed while the process runs are lazy properties,
 * computed on first access and then cached. Several of them get their value from private function
 * objects passed to lazy. Values that change, such as free memory, free storage and rotation, are
 * functions that query again on each call. The battery level is the exception: it reads an intent
 * captured once at construction.
 */
package device.info

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.view.Surface
import android.view.WindowManager
import java.io.File
import java.util.regex.Pattern
import tv.melsadex.sdk.utils.reporter.core.data.crash.ScreenSize

class DeviceInfo2(private val mContext: Context) {

    /**
     * Registering with a null receiver only returns the last sticky battery broadcast, or null if
     * there is none. It is taken once, so getBatteryLevel reports the state at construction, and a
     * null here makes getBatteryLevel throw.
     */
    private val batteryStatus = mContext.registerReceiver(
        null,
        IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    )

    private val deviceHelper = DeviceHelper(mContext)

    private val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    @Suppress("DEPRECATION")
    private val display = (mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

    val osVersion: String by lazy(OsVersionProvider)
    val model: String by lazy(ModelProvider)
    val manufacturer: String by lazy(ManufacturerProvider)
    val libraryVersion: String by lazy(LibraryVersionProvider)
    val appId: String by lazy { deviceHelper.getAppId() }
    val appName: String by lazy { deviceHelper.getAppName() }
    val appVersion: String by lazy { deviceHelper.getAppVersion() }

    @Suppress("DEPRECATION")
    val screenSize: ScreenSize by lazy {
        val size = Point()
        val metrics = DisplayMetrics()
        display.getRealSize(size)
        display.getMetrics(metrics)
        ScreenSize(size.y, size.x, metrics.densityDpi)
    }

    val totalMemory: Long by lazy {
        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        memInfo.totalMem
    }

    val totalStorage: Long by lazy(TotalStorageProvider)

    val isRooted: Boolean by lazy(RootChecker)

    /**
     * Free bytes on the data partition: for example, 4096-byte blocks times 1000 available blocks
     * gives 4,096,000.
     */
    fun getAvailableStorage(): Long = with(StatFs(Environment.getDataDirectory().path)) {
        blockSizeLong * availableBlocksLong
    }

    fun getAvailableMemory(): Long {
        val memInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memInfo)
        return memInfo.availMem
    }

    fun getBatteryLevel(): Int {
        val level = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        // Scales level to a truncated percentage: for example, level 45 of scale 200 gives 22.
        return ((level * 100) / scale.toFloat()).toInt()
    }

    @Suppress("DEPRECATION")
    fun getLocale(): String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        mContext.resources.configuration.locales.get(0).toString()
    else
        mContext.resources.configuration.locale.toString()

    /**
     * getMyMemoryState fills importance for this process. Any state other than foreground,
     * including visible, counts as background.
     */
    fun isInBackground() = with(ActivityManager.RunningAppProcessInfo()) {
        ActivityManager.getMyMemoryState(this)
        importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    // 1 for ROTATION_0 and ROTATION_180, 0 for ROTATION_90 and ROTATION_270, -1 otherwise
    fun getRotation() = when (display.rotation) {
        Surface.ROTATION_90, Surface.ROTATION_270 -> 0
        Surface.ROTATION_0, Surface.ROTATION_180 -> 1
        else -> -1
    }

    companion object {
        private val FORWARD_SLASH_REGEX: String = Pattern.quote("/")
    }

    private object OsVersionProvider : () -> String {
        /**
         * Pattern.quote makes the slash a literal pattern, so every slash is removed: for example,
         * "8.1/x" becomes "8.1x".
         */
        override fun invoke(): String = Build.VERSION.RELEASE.replace(Regex(FORWARD_SLASH_REGEX), "")
    }

    private object ModelProvider : () -> String {
        override fun invoke(): String = Build.MODEL
    }

    private object TotalStorageProvider : () -> Long {
        override fun invoke(): Long = getDataPartitionSize()

        private fun getDataPartitionSize(): Long = with(StatFs(Environment.getDataDirectory().path)) {
            blockSizeLong * blockCountLong
        }
    }

    private object RootChecker : () -> Boolean {
        override fun invoke(): Boolean = isSuPresent()

        /**
         * Returns true when either of the two fixed system paths exists; no other location is
         * checked.
         */
        private fun isSuPresent(): Boolean {
            val superuserApk = File("/system/app/Superuser.apk")
            val su = File("/system/xbin/su")

            return superuserApk.exists() || su.exists()
        }
    }

    private object LibraryVersionProvider: () -> String {
        override fun invoke(): String = "5.0.15"
    }

    private object ManufacturerProvider: () -> String {
        override fun invoke(): String = Build.MANUFACTURER
    }
}
