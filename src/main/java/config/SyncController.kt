/*
 * Declares control of a sync task: turning it on or off, reading its sync and ready state, and
 * running a sync for a URL, which callers must do off the main thread.
 */
package config

import androidx.annotation.WorkerThread

interface SyncController {
    /**
     * 同期タスクの有効化・無効化
     */
    fun setSyncEnabled(enabled: Boolean)

    /**
     * 同期タスクの取得
     */
    fun getSyncTask(): io.reactivex.b?

    /**
     * 現在同期中かどうか
     */
    fun isSyncing(): Boolean

    /**
     * 同期実行（バックグラウンドスレッドから呼び出すこと）
     */
    @WorkerThread
    fun runSync(url: String, isJob: Boolean)

    /**
     * 同期準備完了かどうか
     */
    fun isReady(): Boolean
}
