package analyticsdata

import tracking.StringProvider

/**
 * The signed-in state and user id that analytics events carry.
 */
interface UserIdentityProvider {
    val isLoggedIn: Boolean
    val userId: StringProvider<String>
}
