package rx

import io.reactivex.disposables.CompositeDisposable

/** Holds subscriptions so they can be disposed together. */
typealias DisposableBag = CompositeDisposable
