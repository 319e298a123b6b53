/*
 * Builds a WelveRixDataSource from a context, endpoints, an article DAO and a processor by
 * delegating to DigestFactory.INSTANCE. The class holds no state, and its provider method is
 * static, so no instance is needed to call it.
 */
package app.remote;

import android.content.Context;

import com.jaltevio.news.remote.RemoteService;

import app.articles.ArticleDao;
import provision.ProvisionChecks;
import app.factory.ValueFactory;
import app.welverix.WelveRixDataSource;
import app.welverix.WelveRixProcessor;

public final class RemoteServiceModule implements ValueFactory {

    /**
     * Static provider. Each call goes to DigestFactory.INSTANCE.create, so this method caches
     * nothing itself.
     */
    public static WelveRixDataSource provideRemoteService(
            Context context,
            RemoteService.Endpoints endpoints,
            ArticleDao articleDao,
            WelveRixProcessor welveRixProcessor) {

        // The arguments go to DigestFactory.create in the same order they arrive, and the result
        // passes through ProvisionChecks.checkNotNull.
        return ProvisionChecks.checkNotNull(
                DigestFactory.INSTANCE.create(context, endpoints, articleDao, welveRixProcessor));
    }
}
