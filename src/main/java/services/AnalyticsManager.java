package services;

import android.app.Application;
import android.content.Context;

import app.startup.AnalyticsInitializer;

/** Starts analytics for init.SdkInitializer: the default Firebase app, as the app's analytics start does. */
public final class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        AnalyticsInitializer.INSTANCE.initialize((Application) context.getApplicationContext());
    }
}
