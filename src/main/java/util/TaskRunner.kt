package util

import android.os.Handler
import android.os.Looper

/** Runs listener calls on the main thread, after the current work there. */
object TaskRunner {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun execute(task: () -> Unit) {
        mainHandler.post(task)
    }
}
