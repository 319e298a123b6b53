package playback;

/**
 * The playback calls picture-in-picture's media buttons make.
 */
public interface PlaybackControls {
    void play();

    void pause();

    void rewind();

    void fastForward();
}
