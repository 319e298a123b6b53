/*
 * Supplies an IconsAndUrlsSaver built by FontModule.INSTANCE.createFontConfigRepository from
 * configuration storage, a font provider and the remote endpoints, returned through
 * ProvisionChecks.checkProvided; it is the only provider here that draws on FontModule.
 */
package app.di;

import storage.ConfigurationStorage;

import app.config.IconsAndUrlsSaver;

import com.jaltevio.news.remote.RemoteService;

import data.repository.FontProvider;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class FeedProvider implements BindingFactory{
    public static IconsAndUrlsSaver provide(ConfigurationStorage configEndpoint, FontProvider fontRepository, RemoteService.Endpoints configService) {
        return ProvisionChecks.checkProvided(FontModule.INSTANCE.createFontConfigRepository(configEndpoint,fontRepository,configService));
    }
}
