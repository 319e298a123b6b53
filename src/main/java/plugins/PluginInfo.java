package plugins;

/** What a player plugin reported; plugin events carry it as given. */
public final class PluginInfo {
}
