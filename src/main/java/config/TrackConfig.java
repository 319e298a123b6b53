package config;

/**
 * The labels the track menus show: "no track", a caption track without a label, the automatic
 * quality level and an audio track without label, language or id.
 */
public interface TrackConfig {
    String getDisabledText();

    String getDefaultText();

    String getAutoLabel();

    String getAudioFallbackLabel();

    String getDefaultTitle();

    String getCountdownFormat();
}
