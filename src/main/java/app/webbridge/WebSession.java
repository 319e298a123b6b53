package app.webbridge;

import app.session.SessionToken;

/**
 * One web player session: its state and, once the page has reported it, its key information.
 */
public final class WebSession {
    public final WebSessionState state;
    public SessionToken sessionToken;

    public WebSession(WebSessionState state) {
        this.state = state;
    }
}
