package monitor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import stores.MetadataCache;

/** Keeps the metadata caches of a player; a cache registered here has it as its owner. */
public final class MetadataHandler {
    private final Set<MetadataCache> caches = new CopyOnWriteArraySet<>();

    public void register(MetadataCache cache) {
        cache.owner = this;
        caches.add(cache);
    }

    public void unregister(MetadataCache cache) {
        caches.remove(cache);
    }
}
