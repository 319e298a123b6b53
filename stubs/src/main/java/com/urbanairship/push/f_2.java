// Stands in for the Airship SDK (com.urbanairship, not served by any registry): only the members this app's code calls.
package com.urbanairship.push;

import java.util.Collections;
import java.util.Map;

/** A notification as the listener receives it: {@link #b()} is its message. */
public class f_2 {

    /** The message of a notification; {@link #e()} holds its extras. */
    public static class Message {
        private final Map<String, String> extras;

        public Message(Map<String, String> extras) {
            this.extras = Collections.unmodifiableMap(extras);
        }

        public Map<String, String> e() {
            return extras;
        }
    }

    private final Message message;

    public f_2(Message message) {
        this.message = message;
    }

    public Message b() {
        return message;
    }
}
