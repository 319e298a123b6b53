/*
 * Contract for a source that exposes the active Provider and tells registered listeners when it
 * changes.
 */
package tracking;

import providers.Provider;

public interface ActiveProviderSource {
    void addListener(ProviderListener listener);

    Provider getActiveProvider();

    void removeListener(ProviderListener listener);

    interface ProviderListener {
        void onProviderChanged(Provider provider);
    }

}
