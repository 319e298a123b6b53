package providers

import android.net.Uri
import app.config2.FlavorConfig
import domain.DomainChecker

/**
 * Knows the default domain, the API's host and the CDN host, each with its subdomains.
 */
class AppsDomainChecker(flavorConfig: FlavorConfig, defaultDomain: String) : DomainChecker {
    private val domains = listOfNotNull(defaultDomain, Uri.parse(flavorConfig.baseUrl).host, flavorConfig.cdnHost)
        .filter { it.isNotEmpty() }

    override fun isKnownHost(host: String): Boolean =
        domains.any { host.equals(it, ignoreCase = true) || host.endsWith(".$it", ignoreCase = true) }
}
