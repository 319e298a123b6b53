/*
 * Creates a new TeadsLimiter with no arguments on every call.
 */
package di

import ads.TeadsLimiter

object MelsadexLimiterProvider {
    fun createMelsadexLimiter(): TeadsLimiter = TeadsLimiter()
}
