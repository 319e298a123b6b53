/*
 * Supplies a TopicRequestManager built by NetworkModule.INSTANCE.createTopicRepository from a
 * topic fetcher, a job scheduler, the article, section and topic caches, app info and schedulers,
 * returned through ProvisionChecks.checkProvided.
 */
package app.di;

import app.info.AppInfo;

import app.mirror.cache.ArticlesCache;
import app.mirror.cache.SectionCache;
import app.mirror.cache.TopicCache;

import inject.BindingFactory;

import provision.ProvisionChecks;

import scheduler.JobScheduler;

import scheduling.SchedulerProvider;

import topic.remote.TopicFetcher;
import topic.remote.TopicRequestManager;

public final class SearchProvider implements BindingFactory{
    /**
     * The seven arguments are forwarded unchanged in the order received.
     */
    public static TopicRequestManager provide(TopicFetcher searchClient, JobScheduler jobManager, ArticlesCache articlesCache, SectionCache sectionsCache, TopicCache topicsCache, AppInfo appInfo, SchedulerProvider schedulerProvider) {
        return ProvisionChecks.checkProvided(NetworkModule.INSTANCE.createTopicRepository(searchClient,jobManager,articlesCache,sectionsCache,topicsCache,appInfo,schedulerProvider));
    }
}
