package playlist;

/**
 * Plays the playlist item at an index.
 */
public interface PlaylistController {
    void playIndex(int index);
}
