/*
 * Declares an on/off contract: set the active flag and read it back.
 */
package config

interface Switchable {
    fun setActive(active: Boolean)
    fun isActive(): Boolean
}
