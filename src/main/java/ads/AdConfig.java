package ads;

/** The ad settings a media item or ad break was played with; events carry it as given. */
public final class AdConfig {
}
