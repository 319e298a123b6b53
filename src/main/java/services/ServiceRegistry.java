package services;

import android.content.Context;

import androidx.startup.AppInitializer;

import com.solrodor.news.initializer.DependencyGraphInitializer;

/**
 * Starts the app's services for init.SdkInitializer: the dependency graph, through the androidx.startup
 * initializer the manifest runs, so it is built once whichever start reaches it first.
 */
public final class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        AppInitializer.getInstance(context).initializeComponent(DependencyGraphInitializer.class);
    }
}
