// Stand-in for androidx.datastore:datastore-preferences-rxjava2 (RxPreferenceDataStoreBuilder), which no
// registry serves here. It builds the served preferences DataStore (datastore-preferences) in the file that
// Context.preferencesDataStoreFile(name) names, and wraps it in the RxDataStore stand-in.
package androidx.datastore.preferences.rxjava2;

import android.content.Context;

import androidx.datastore.preferences.PreferenceDataStoreFile;
import androidx.datastore.preferences.core.PreferenceDataStoreFactory;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.rxjava2.RxDataStore;

public final class RxPreferenceDataStoreBuilder {
    private final Context context;
    private final String name;

    public RxPreferenceDataStoreBuilder(Context context, String name) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
    }

    public RxDataStore<Preferences> build() {
        return new RxDataStore<>(PreferenceDataStoreFactory.INSTANCE.create(
                () -> PreferenceDataStoreFile.preferencesDataStoreFile(context, name)));
    }
}
