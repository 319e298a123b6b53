package plugin;

/** A reporting plugin: its id and the tracker that takes its events and profiles. */
public interface Plugin {
    String getId();

    Tracker getTracker();

    interface Tracker {
        void trackEvent(String json, long timestamp);

        void trackProfile(String profile, long timestamp);
    }
}
