package api;

/** Where the player's ad output goes; the event router only holds it. */
public interface AdSink {
}
