/*
 * Supplies a TopStoriesUpdater built by AppModule.INSTANCE.createRemoteConfigProvider from a
 * FeatureConfig and a TopicStore, passing the result through ProvisionChecks.checkProvided before
 * returning it.
 */
package app.di;

import app.article.cache.TopicStore;

import app.config.TopStoriesUpdater;

import config2.FeatureConfig;

import inject.BindingFactory;

import provision.ProvisionChecks;

public final class ArticleServiceProvider implements BindingFactory{
    public static TopStoriesUpdater provide(FeatureConfig configService, TopicStore sectionsDao) {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.createRemoteConfigProvider(configService,sectionsDao));
    }
}
