package media;

/** Details of a media source; events carry it as given. */
public final class MediaDetails {
}
