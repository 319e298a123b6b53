package playlist;

/**
 * Loads the items that follow the current one; while locked it does not advance by itself.
 */
public interface PlaylistLoader {
    void setLocked(boolean locked);
}
