/*
 * Keeps gatekeeper flags per app id in concurrent maps; within an app, each flag is keyed by its
 * name.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {
    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        // Returns null for an unknown app id. Otherwise the list is a snapshot in map order, not
        // in the order given to putGateKeepers.
        return gateKeepersByApp[appId]?.map { it.value }
    }

    /**
     * Replaces the whole set for the app. With duplicate names the last entry wins, so [a=true,
     * a=false] stores a=false.
     */
    fun putGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val appGateKeepers = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach { appGateKeepers[it.name] = it }
        gateKeepersByApp[appId] = appGateKeepers
    }
}
