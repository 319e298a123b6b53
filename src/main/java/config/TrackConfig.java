package config;

/** The labels the track menus show for "no track" and for a track without a label of its own. */
public interface TrackConfig {
    String getDisabledText();

    String getDefaultText();
}
