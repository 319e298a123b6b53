package media;

/** A cue of a thumbnails or chapters track; events carry it as given. */
public final class Cue {
}
