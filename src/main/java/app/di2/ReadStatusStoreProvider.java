package app.di2;

import android.content.Context;

import auth.NoticeStorage;

public final class ReadStatusStoreProvider implements inject.InstanceFactory {
    /**
     * NoticeStorage is built from a Context alone via createSsoNoticeStorage.
     */
    public static NoticeStorage provide(Context context) {
        return preconditions.Checks.requireProvided(LoginRadiusModule.INSTANCE.createSsoNoticeStorage(context));
    }
}
