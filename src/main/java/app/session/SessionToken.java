package app.session;

import app.owner.SessionOwner;

/**
 * Immutable holder: all fields are final and are stored as given, with no null or range checks.
 */
public final class SessionToken {

    public final SessionOwner owner;
    private final String name;
    private final long expiresAt;

    public SessionToken(SessionOwner owner, String name, long expiresAt) {
        this.owner = owner;
        this.name = name;
        this.expiresAt = expiresAt;
    }
}
