package scheduling

import io.reactivex.Completable
import logging.Logger
import rx.DisposableBag

/**
 * Runs [block] on the provider's io scheduler; the subscription is kept in this bag.
 */
fun DisposableBag.executeAsync(schedulerProvider: SchedulerProvider, block: () -> Unit) {
    add(Completable.fromAction(block).subscribeOn(schedulerProvider.io()).subscribe({}, { Logger.e(it) }))
}
