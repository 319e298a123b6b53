package v4;

/** The player calls the settings menus make. */
public interface PlayerApi {
    void setPlaybackRate(float rate);
}
