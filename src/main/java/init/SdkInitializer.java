/*
 * Starts the SDK's services once per instance: initialize rejects a null context, then on the
 * first call marks itself initialized and starts analytics, crash reporting, logging and the
 * service registry, in that order, with the given context. Later calls only repeat the null check.
 */
package init;

import services.AnalyticsManager;
import services.CrashReporter;
import services.ServiceRegistry;

import android.content.Context;

import util.LoggerSetup;
import provision.ProvisionChecks;

public class SdkInitializer {

    private boolean initialized;

    private void requireContext(Context context) {
        ProvisionChecks.checkNotNull(context, "Application Context cannot be null");
    }

    void initialize(Context context) {
        requireContext(context);
        if (!isInitialized()) {
            // The flag is set before any service starts, so if one start throws, a later call does
            // not retry.
            setInitialized(true);
            AnalyticsManager.getInstance().start(context);
            CrashReporter.getInstance().start(context);
            LoggerSetup.start(context);
            ServiceRegistry.getInstance().start(context);
        }
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }

}
