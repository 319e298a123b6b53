package app.resume;

/**
 * Holds the controls back while playback is about to resume by itself.
 */
public interface ResumeGuard {
    boolean isActive();

    void setActive(boolean active);
}
