package app.player3;

/** Makes the web player play the playlist item at an index. */
public interface PlaylistItemSelector {
    void selectItem(int index);
}
