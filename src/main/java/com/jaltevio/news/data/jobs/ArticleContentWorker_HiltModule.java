package com.jaltevio.news.data.jobs;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/** Puts {@link ArticleContentWorker}'s factory into the map HiltWorkerFactory looks workers up in, by class name. */
@Module
public interface ArticleContentWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.jaltevio.news.data.jobs.ArticleContentWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ArticleContentWorker_AssistedFactory factory);
}
