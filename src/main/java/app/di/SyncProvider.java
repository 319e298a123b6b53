/*
 * Supplies an ArticleRequestManager built by NetworkModule.INSTANCE.createArticleLoader from an
 * article request, a coroutine dispatcher, configuration storage and the flavor config, returned
 * through ProvisionChecks.checkProvided.
 */
package app.di;

import storage.ConfigurationStorage;

import app.article.remote.ArticleRequest;
import app.article.remote.ArticleRequestManager;

import app.config2.FlavorConfig;

import inject.BindingFactory;

import kotlinx.coroutines.CoroutineDispatcher;

import provision.ProvisionChecks;

public final class SyncProvider implements BindingFactory{
    /**
     * Arguments are forwarded unchanged in the order received.
     */
    public static ArticleRequestManager provide(ArticleRequest articleEndpoint, CoroutineDispatcher coroutineDispatcher, ConfigurationStorage configEndpoint, FlavorConfig freshChecker) {
        return ProvisionChecks.checkProvided(NetworkModule.INSTANCE.createArticleLoader(articleEndpoint,coroutineDispatcher,configEndpoint,freshChecker));
    }
}
