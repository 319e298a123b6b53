/*
 * Ad playback actions, implemented by AdViewController and handed to its overlay view.
 */
package app.ads;

public interface AdPlaybackControls {
    boolean isAdPlaying();

    void openClickThrough();

    void toggleFullscreen();

    void resumeAd();

    void pauseAd();

    void skipAd();

    void togglePlayback();
}
