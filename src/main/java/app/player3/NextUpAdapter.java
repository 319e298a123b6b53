package app.player3;

/**
 * Plays the playlist item at an index.
 */
public interface NextUpAdapter {
    void playAt(int index);
}
