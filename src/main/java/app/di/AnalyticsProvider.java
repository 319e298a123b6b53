/*
 * Supplies an ArticleRef from AppModule.INSTANCE.createTopicLocker, with no inputs, returned
 * through ProvisionChecks.checkProvided.
 */
package app.di;

import inject.BindingFactory;

import news.ui.state.ArticleRef;

import provision.ProvisionChecks;

public final class AnalyticsProvider implements BindingFactory{
    public static ArticleRef provide() {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.createTopicLocker());
    }
}
