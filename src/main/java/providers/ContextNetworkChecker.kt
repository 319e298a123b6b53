/*
 * Reports whether the active network offers internet access, using its capabilities from
 * ConnectivityManager.
 */
package providers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.network.NetworkChecker

/**
 * Asks the system's connectivity service whether the active network offers internet access.
 */
class ContextNetworkChecker(private val context: Context) : NetworkChecker {
    override fun isConnected(): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        // With no active network, activeNetwork is null and getNetworkCapabilities returns null,
        // so the result is false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
