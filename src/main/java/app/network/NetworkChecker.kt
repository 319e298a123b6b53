package app.network

/**
 * Whether the device can reach the network now.
 */
interface NetworkChecker {
    fun isConnected(): Boolean
    fun isOnline(): Boolean = isConnected()
    fun isNetworkAvailable(): Boolean = isConnected()
}
