package handlers;

/** Opens an intent-scheme URI. */
public interface UriOpener {
    void openIntentUri(String intentUri);
}
