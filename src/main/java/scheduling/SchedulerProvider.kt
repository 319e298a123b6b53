package scheduling

import android.os.Handler
import android.os.Looper
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Where Rx work runs: [io] for blocking work, [ui] on the main thread. The transformers subscribe
 * on [io] and deliver on [ui].
 */
open class SchedulerProvider @Inject constructor() {

    open fun io(): Scheduler = Schedulers.io()
    fun ioScheduler(): Scheduler = io()
    fun background(): Scheduler = io()
    /** [io] under the short name some callers use. */
    fun c(): Scheduler = io()

    open fun ui(): Scheduler = MAIN
    fun mainThread(): Scheduler = ui()

    fun <T> observableTransformer(): ObservableTransformer<T, T> =
        ObservableTransformer { it.subscribeOn(io()).observeOn(ui()) }
    fun <T> transformer(): ObservableTransformer<T, T> = observableTransformer()
    fun <T> schedulerTransformer(): ObservableTransformer<T, T> = observableTransformer()

    fun <T> singleTransformer(): SingleTransformer<T, T> =
        SingleTransformer { it.subscribeOn(io()).observeOn(ui()) }

    /** The shared instance, for callers outside the graph. */
    companion object : SchedulerProvider() {
        private val MAIN: Scheduler by lazy {
            val handler = Handler(Looper.getMainLooper())
            Schedulers.from { handler.post(it) }
        }
    }
}
