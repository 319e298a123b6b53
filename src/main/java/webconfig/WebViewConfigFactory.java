package webconfig;

/** Makes a fresh WebViewConfig for each player controller. */
public final class WebViewConfigFactory {
    private WebViewConfigFactory() {
    }

    public static WebViewConfig create() {
        return new WebViewConfig();
    }
}
