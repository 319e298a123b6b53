package bj

/** Rx's Disposable under its short name. */
typealias c_2 = io.reactivex.disposables.Disposable
