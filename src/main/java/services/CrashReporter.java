/*
 * Starts crash reporting from one shared instance: start runs the analytics initialisation on the
 * application, then obtains Crashlytics.
 */
package services;

import android.app.Application;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.startup.AnalyticsInitializer;

/** Starts crash reporting for init.SdkInitializer: Crashlytics on the default Firebase app. */
public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        AnalyticsInitializer.INSTANCE.initialize((Application) context.getApplicationContext());
        // Runs after the analytics start, so that work is done before Crashlytics is first
        // fetched.
        FirebaseCrashlytics.getInstance();
    }
}
