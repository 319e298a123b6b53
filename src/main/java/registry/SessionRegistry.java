/*
 * One process-wide set of open sessions, synchronized on each add and remove; adding a session
 * that is already present keeps its first position.
 */
package registry;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

import session.TrackedSession;

/** The open measurement sessions, in the order they were added. */
public final class SessionRegistry {
    private static final SessionRegistry INSTANCE = new SessionRegistry();
    private final Collection<TrackedSession> sessions = Collections.synchronizedSet(new LinkedHashSet<>());

    public static SessionRegistry getInstance() {
        return INSTANCE;
    }

    public void add(TrackedSession session) {
        sessions.add(session);
    }

    public void remove(TrackedSession session) {
        sessions.remove(session);
    }

    /**
     * A read-only live view, not a copy: later adds and removes show through it.
     */
    public Collection<TrackedSession> getSessions() {
        return Collections.unmodifiableCollection(sessions);
    }
}
