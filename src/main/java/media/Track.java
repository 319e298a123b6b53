package media;

/** A media track; ad break events carry it as given. */
public final class Track {
}
