package analytics;

/**
 * Analytics settings (implemented by app.config3.AnalyticsSettings). A Java interface: the
 * implementation overrides the getters as functions and the callers read them as properties.
 */
public interface AnalyticsConfig {
    boolean isComscoreEnabled();

    boolean isDotmetricsEnabled();

    String getGoogleAnalyticsSite();

    String getGoogleAnalyticsAppName();

    String getChartbeatAccountId();

    String getChartbeatDomain();
}
