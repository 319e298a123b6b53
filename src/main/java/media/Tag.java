package media;

/** A tag of a media item; events carry a list of them as given. */
public final class Tag {
}
