package javascript;

/** Opens the click-through page of the ad that is playing. */
public interface ClickThroughHandler {
    void openClickThrough();
}
