package domain

/**
 * Whether a link's host belongs to the app's own sites.
 */
interface DomainChecker {
    fun isKnownHost(host: String): Boolean
}
