/*
 * Builds the NoticeStorage from a Context via createSsoNoticeStorage; DigestDependenciesProvider
 * passes it on to createLoginRadiusService.
 */
package app.di2;

import android.content.Context;

import auth.NoticeStorage;

public final class ReadStatusStoreProvider implements inject.BindingFactory {
    public static NoticeStorage provide(Context context) {
        return provision.ProvisionChecks.requireProvided(LoginRadiusModule.INSTANCE.createSsoNoticeStorage(context));
    }
}
