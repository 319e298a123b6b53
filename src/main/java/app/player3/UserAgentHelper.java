/*
 * Builds an HTTP user agent string from the app's version name, the Android release, the device
 * model and the OS build.
 */
package app.player3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class UserAgentHelper
{
    public static String getUserAgent(Context context) {
        String applicationName;
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            applicationName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version part becomes a question mark.
            applicationName = "?";
        }

        String version = Build.VERSION.RELEASE;
        String build = Build.MODEL;
        // Above API 22 the base OS build is used; on older versions the release string is
        // repeated.
        String buildVersion = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? Build.VERSION.BASE_OS : Build.VERSION.RELEASE;
        String versionString = "JW Player SDK for Android/" + applicationName + " (Linux; Android " + version + "; " +
                build + " Build/" + buildVersion + ") ExoPlayerLib/2.18.1";

        return versionString;
    }
}
