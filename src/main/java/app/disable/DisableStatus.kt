/*
 * Carries a disabled flag plus an optional reason, which defaults to null.
 */
package app.disable

data class DisableStatus(val isDisabled: Boolean, val reason: String? = null)
