/*
 * Hands every caller the same FeedSerializer, created once when the class loads.
 */
package serialization;

/**
 * The one feed serializer.
 */
public final class SerializerProvider {
    private static final FeedSerializer SERIALIZER = new FeedSerializer();

    public static FeedSerializer get() {
        return SERIALIZER;
    }
}
