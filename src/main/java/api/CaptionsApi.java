package api;

/**
 * Selects the captions track by index (0 is off).
 */
public interface CaptionsApi {
    void setCurrentCaptions(int index);
}
