/*
 * Builds the DataSource factories the player reads media through. createDataSourceFactory sets up
 * an HTTP factory with a generated user agent, fixed timeouts, the bandwidth meter as transfer
 * listener and optional headers. It then wraps that factory in a DefaultDataSourceFactory that
 * also serves local URIs. AssetDataSourceFactory reads from the app's bundled assets.
 */
package app.player3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Map;

final class HttpDataSources {
    /**
     * Creates a {@link DataSource.Factory} for HTTP streams.
     *
     * @param context               A {@link Context}.
     * @param mediaDataSourceHeaders Headers to be applied to the HTTP requests.
     * @param bandwidthMeter        A {@link DefaultBandwidthMeter}.
     * @param crossProtocolRedirects Whether to allow cross protocol redirects.
     * @return A new {@link DataSource.Factory}.
     */
    static DataSource.Factory createDataSourceFactory(Context context,
                                                      Map<String, String> mediaDataSourceHeaders,
                                                      DefaultBandwidthMeter bandwidthMeter,
                                                      boolean crossProtocolRedirects) {

        // The agent combines a fixed app name, this app's versionName, the Android release and a
        // fixed library tag; see getAppVersion for the missing-package case.
        String userAgent = String.format("%s/%s (Linux;Android %s) %s",
                "ExoPlayerDemo", getAppVersion(context),
                Build.VERSION.RELEASE, "ExoPlayerLib/2.18.1");

        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(bandwidthMeter)
                .setConnectTimeoutMs(8000)
                .setReadTimeoutMs(8000)
                .setAllowCrossProtocolRedirects(crossProtocolRedirects);

        // Headers become default request properties sent with every request; null adds none.
        if (mediaDataSourceHeaders != null) {
            factory.setDefaultRequestProperties(mediaDataSourceHeaders);
        }

        // DefaultDataSourceFactory handles file, asset and content URIs itself and hands http(s)
        // URIs to the HTTP factory built above.
        return new DefaultDataSourceFactory(context, bandwidthMeter, factory);
    }

    /**
     * Returns "?" when the package manager cannot find this package. A null versionName is
     * returned as null and prints as "null" in the user agent.
     */
    private static String getAppVersion(Context c) {
        String appVersion = "?";
        try {
            String packageName = c.getPackageName();
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Intentional no-op.
        }
        return appVersion;
    }

    /**
     * Each createDataSource call returns a new AssetDataSource over the stored context, for URIs
     * that point into the app's assets.
     */
    static final class AssetDataSourceFactory implements DataSource.Factory {
        final Context context;

        @Override
        public final DataSource createDataSource() {
            return new AssetDataSource(this.context);
        }

        AssetDataSourceFactory(Context c) {
            this.context = c;
        }
    }
}
