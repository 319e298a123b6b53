package providers;

/** An ad or media provider the web page can make active, known by its id. */
public interface Provider {
    String getProviderId();
}
