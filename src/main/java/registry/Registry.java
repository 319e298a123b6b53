/*
 * A single shared, insertion-ordered set of reporting plugins; registering the same plugin again
 * leaves one entry.
 */
package registry;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

import plugin.Plugin;

/** The registered reporting plugins. */
public final class Registry {
    private static final Registry INSTANCE = new Registry();
    private final Collection<Plugin> plugins = Collections.synchronizedSet(new LinkedHashSet<>());

    public static Registry getInstance() {
        return INSTANCE;
    }

    public void register(Plugin plugin) {
        plugins.add(plugin);
    }

    /**
     * A live read-only view rather than a copy: plugins registered later appear in it.
     */
    public Collection<Plugin> getPlugins() {
        return Collections.unmodifiableCollection(plugins);
    }
}
