package stores;

import monitor.MetadataHandler;
import session.MetadataSession;

/**
 * The metadata a player view keeps while its owner has it registered: the session it reads and
 * the listener it set on the session's output.
 */
public final class MetadataCache {
    public MetadataHandler owner;
    public MetadataSession session;
    public MetadataSession.Listener callback;
}
