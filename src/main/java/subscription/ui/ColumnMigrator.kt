/*
 * A closed set of paywall states: loading, loaded offerings or a failure, then purchase and
 * success, with Close for leaving.
 */
package subscription.ui

import com.revenuecat.purchases.Offerings

/** What the paywall shows. */
sealed class ColumnMigrator {
    object Close : ColumnMigrator()
    object Loading : ColumnMigrator()
    class Loaded(private val offerings: Offerings) : ColumnMigrator() {
        fun offerings(): Offerings = offerings
    }
    class Failed(private val reason: Throwable) : ColumnMigrator() {
        fun reason(): Throwable = reason
    }
    object Purchase : ColumnMigrator()
    object Success : ColumnMigrator()
}
