/*
 * Supplies the digest data as a flow for callers to collect.
 */
package app.welverix

import kotlinx.coroutines.flow.Flow

interface WelveRixDataSource {
    fun getWelveRixData(): Flow<WelveRixData>
}
