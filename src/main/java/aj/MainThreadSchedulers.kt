package aj

import io.reactivex.Scheduler
import scheduling.SchedulerProvider

/** The main-thread Rx scheduler under the short name some callers use. */
object MainThreadSchedulers {
    fun a(): Scheduler = SchedulerProvider.ui()
}
