/*
 * Adds CleanDbWorker's generated Hilt module to the graph and supplies the ThrowingCallback the
 * clean-up runs. The callback is built from the mirror database helper, the article DAO, the topic
 * store, the crash logger, the job scheduler and the process-wide ActivityCounter.
 */
package app.hilt;

import android.content.Context;

import com.jaltevio.news.data.jobs.CleanDbWorker_HiltModule;

import app.article.cache.AuthorStore;
import app.article.cache.TopicStore;
import app.articles.ArticleDao;
import app.cleandb.ActivityCounter;
import app.di.ContentRepositoryProvider;
import app.di.ContextProvider;
import app.mirror.cache.MirrorDatabaseHelper;
import crashreporting.CrashlyticsLogger;
import dagger.Module;
import dagger.Provides;
import data.repository.ThrowingCallback;
import news.ui.state.ArticleRef;
import scheduler.JobScheduler;

/** The clean-DB job: CleanDbWorker joins the graph's worker factory, with the clean-up (CleanDbWorker2) it runs. */
@Module(includes = CleanDbWorker_HiltModule.class)
public abstract class CleanDbWorkModule {
  private CleanDbWorkModule() {}

  /**
   * The method is unscoped, so every injection builds a new callback, and each one gets its own
   * AuthorStore over the shared helper.
   */
  @Provides
  static ThrowingCallback cleanDb(Context context, MirrorDatabaseHelper helper, ArticleDao articles, ArticleRef locker, TopicStore topics,
      CrashlyticsLogger crashlytics, JobScheduler jobs, ActivityCounter activities) {
    // The ArticleRef and ActivityCounter passed here are the singletons from MainScreenModule and
    // AppGraphModule.
    return ContentRepositoryProvider.provide(helper, articles, locker, topics, new AuthorStore(helper), crashlytics, jobs, activities,
        ContextProvider.provide(context));
  }
}
