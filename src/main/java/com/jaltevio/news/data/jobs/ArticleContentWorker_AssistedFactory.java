package com.jaltevio.news.data.jobs;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/** Builds {@link ArticleContentWorker} from the worker's context and parameters (what hilt-work's processor writes for a @HiltWorker). */
@AssistedFactory
public interface ArticleContentWorker_AssistedFactory extends WorkerAssistedFactory<ArticleContentWorker> {
}
