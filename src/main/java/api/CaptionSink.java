package api;

/** Where the player's caption output goes; the event router only holds it. */
public interface CaptionSink {
}
