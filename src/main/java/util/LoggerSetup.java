package util;

import android.content.Context;

import androidx.startup.AppInitializer;

import com.solrodor.news.initializer.TimberInitializer;

/**
 * Plants the app's logging for init.SdkInitializer through the androidx.startup initializer the manifest
 * runs, so it is planted once whichever start reaches it first.
 */
public final class LoggerSetup {
    private LoggerSetup() {
    }

    public static void start(Context context) {
        AppInitializer.getInstance(context).initializeComponent(TimberInitializer.class);
    }
}
