package webconfig;

/**
 * The web view settings of one player controller, made by WebViewConfigFactory. No caller reads it
 * yet.
 */
public final class WebViewConfig {
}
