package com.jaltevio.news.data.jobs;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/** Builds {@link CleanDbWorker} from the worker's context and parameters (what hilt-work's processor writes for a @HiltWorker). */
@AssistedFactory
public interface CleanDbWorker_AssistedFactory extends WorkerAssistedFactory<CleanDbWorker> {
}
