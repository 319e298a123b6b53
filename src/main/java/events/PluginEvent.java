/*
 * Event that stores one PluginInfo given at construction; this class exposes no getter for it.
 */
package events;

import androidx.annotation.NonNull;

import player.AdAnalyticsTracker;

import plugins.PluginInfo;

public class PluginEvent extends PlayerEvent {

    private final PluginInfo plugin;

    public PluginEvent(@NonNull AdAnalyticsTracker adAnalyticsTracker, @NonNull PluginInfo plugin) {
        super(adAnalyticsTracker);
        this.plugin = plugin;
    }
}
