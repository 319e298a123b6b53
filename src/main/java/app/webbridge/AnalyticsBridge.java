package app.webbridge;

/**
 * The web player's analytics side: the sender its player events go out through.
 */
public interface AnalyticsBridge {
    EventSender getSender();
}
