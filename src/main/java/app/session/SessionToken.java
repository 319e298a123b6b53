/*
 * Holds an owner subscription type, a name and an expiry value, each set once by the constructor
 * and final afterwards.
 */
package app.session;

import subscription.SubscriptionType;

public final class SessionToken {

    public final SubscriptionType owner;
    private final String name;
    private final long expiresAt;

    public SessionToken(SubscriptionType owner, String name, long expiresAt) {
        this.owner = owner;
        this.name = name;
        this.expiresAt = expiresAt;
    }
}
