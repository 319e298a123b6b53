package load;

/**
 * The options a decode or transcode step is run with (see transcode/*). The transcoders in the
 * tree read none of them.
 */
public final class FirebaseAnalyticsRepository {
}
