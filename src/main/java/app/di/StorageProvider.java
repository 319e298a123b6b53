/*
 * Supplies a FontProvider built by AppModule.INSTANCE.createFontRepository from the Context,
 * returned through ProvisionChecks.checkProvided.
 */
package app.di;

import android.content.Context;

import data.repository.FontProvider;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class StorageProvider implements BindingFactory{
    public static FontProvider provide(Context context) {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.createFontRepository(context));
    }
}
