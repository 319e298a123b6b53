// Stands in for the IAB Open Measurement SDK (not served by any registry): only what the in-tree
// measurement code (app.cylalix.OmAdSessionController) calls.
package f0;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Publishes a session's events to the measurement script (b() media events, c() ad events). The
 * script is not part of the stand-in: the events' names are kept in order, readable through events().
 */
public final class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static d_2 a() {
        return INSTANCE;
    }

    public void b(Object target, String event, JSONObject data) {
        events.add(event);
    }

    public void c(Object target, String event, JSONObject data) {
        events.add(event);
    }

    public void c(Object target, String event) {
        events.add(event);
    }

    public List<String> events() {
        return new ArrayList<>(events);
    }
}
