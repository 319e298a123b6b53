package com.jaltevio.main.ui.external;

/**
 * The activity component implements this; InjectedActivity injects ExternalLinkActivity through the method whose
 * parameter is its class.
 */
public interface ExternalActivityInjector {
    void injectExternalLinkActivity(ExternalLinkActivity externalLinkActivity);
}
