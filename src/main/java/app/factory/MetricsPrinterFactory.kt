/*
 * Wraps a metrics sink in an SQLite-backed article cache and returns it as an ArticleCache.
 */
package app.factory

import app.article.meta.MetricsSink
import app.article.store.ArticleCache
import app.article.store.SqliteArticleCache

object MetricsPrinterFactory {
    fun createMetricsPrinterImpl(metricsPrinter: MetricsSink): ArticleCache {
        return SqliteArticleCache(metricsPrinter)
    }
}
