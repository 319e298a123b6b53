package rx

import io.reactivex.disposables.Disposable

/** Short name some callers use for RxJava's [Disposable]. */
typealias SubscriptionHandle = Disposable
