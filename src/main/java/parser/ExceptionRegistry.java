package parser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Exceptions kept on the native side, by the index the web player's error events name them with. */
public final class ExceptionRegistry {

    public final Map<Integer, Exception> exceptions = new ConcurrentHashMap<>();
}
