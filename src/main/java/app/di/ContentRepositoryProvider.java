/*
 * Supplies a ThrowingCallback built by AppModule.INSTANCE.createArticleRepository from nine
 * collaborators, ranging from the mirror database helper and stores to the crash logger, job
 * scheduler and timestamp store. The result is returned through ProvisionChecks.checkProvided.
 */
package app.di;

import app.article.cache.AuthorStore;
import app.article.cache.TopicStore;
import app.articles.ArticleDao;
import app.cleandb.ActivityCounter;
import app.mirror.cache.MirrorDatabaseHelper;

import data.repository.ThrowingCallback;
import data.repository.TimestampStore;

import crashreporting.CrashlyticsLogger;

import inject.BindingFactory;

import news.ui.state.ArticleRef;

import provision.ProvisionChecks;

import scheduler.JobScheduler;

public final class ContentRepositoryProvider implements BindingFactory{
    /**
     * Arguments are forwarded unchanged in exactly the order received, so each slot is matched by
     * type and position.
     */
    public static ThrowingCallback provide(MirrorDatabaseHelper mirrorDatabaseHelper, ArticleDao autocompleteApi, ArticleRef articleDao, TopicStore sectionDao, AuthorStore topicDao, CrashlyticsLogger crashlyticsLogger, JobScheduler jobManager, ActivityCounter cleanDbStats, TimestampStore registry) {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.createArticleRepository(mirrorDatabaseHelper,autocompleteApi,articleDao,sectionDao,topicDao,crashlyticsLogger,jobManager,cleanDbStats,registry));
    }
}
