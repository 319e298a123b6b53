package discoverui;

/**
 * A discover screen's injector, listed by ScreenEntryPointBase. No screen in the tree injects
 * through it, so it declares no inject method.
 */
public interface DiscoverScreenInjector {
}
