// Stand-in for datastore-preferences-core's PreferencesKeys as the app's Kotlin code calls it
// (PreferencesKeys.stringKey): the served 1.0.0 jar declares stringKey as a Kotlin top-level function whose
// file facade this Kotlin compiler does not read, so the call goes through this Java class to the served one.
package androidx.datastore.preferences.rxjava2;

import androidx.datastore.preferences.core.Preferences;

public final class PreferencesKeys {
    private PreferencesKeys() {
    }

    public static Preferences.Key<String> stringKey(String name) {
        return androidx.datastore.preferences.core.PreferencesKeys.stringKey(name);
    }
}
