package app.playback;

/** Pauses, resumes and seeks the player, positions in seconds. */
public interface PlaybackController {
    void pause();

    void resume();

    void seekTo(double position);
}
