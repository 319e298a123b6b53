// Stands in for the JW Player SDK API (not served by any registry): only the members this app's code calls.
package com.jwplayer.pub.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.license.LicenseUtil;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view a player shows in. Its player checks the licence key set through LicenseUtil when it is
 * set up: the licence service is not part of this stand-in, so every key is refused and the player
 * reports the error to its ERROR listeners instead of loading the playlist.
 */
public class JWPlayerView extends FrameLayout {

    public interface JWPlayerReadyListener {
        void onPlayerReady(JWPlayer player);
    }

    private Player player;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands this view's player to the listener once the view is attached to its owner's lifecycle. */
    public void getPlayerAsync(Context context, LifecycleOwner owner, JWPlayerReadyListener listener) {
        if (player == null) player = new Player(context);
        Player ready = player;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPlayerReady(ready));
    }

    private static final class Player implements JWPlayer {
        private final Context context;
        private final List<Object[]> listeners = new ArrayList<>();
        private List<ExternalMetadata> cues = Collections.emptyList();
        private boolean fullscreen;
        private PlayerConfig config;

        Player(Context context) {
            this.context = context;
        }

        @Override
        public void setup(PlayerConfig config) {
            this.config = config;
            String key = LicenseUtil.licenseKey(context);
            String message = key == null || key.isEmpty() ? "Missing license key" : "Invalid license key";
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Object[] l : new ArrayList<>(listeners)) {
                    if ("ERROR".equals(l[0]) && l[1] instanceof VideoPlayerEvents.OnErrorListener) {
                        ((VideoPlayerEvents.OnErrorListener) l[1]).onError(new ErrorEvent(message));
                    }
                }
            });
        }

        @Override
        public PlayerConfig getConfig() {
            return config;
        }

        @Override
        public boolean getFullscreen() {
            return fullscreen;
        }

        @Override
        public void setFullscreen(boolean fullscreen, boolean allowRotation) {
            this.fullscreen = fullscreen;
        }

        @Override
        public void setExternalMetadata(List<ExternalMetadata> cues) {
            this.cues = new ArrayList<>(cues);
        }

        @Override
        public void addListener(Enum<?> eventType, VideoPlayerEvents.EventListener listener) {
            listeners.add(new Object[]{eventType.name(), listener});
        }

        @Override
        public void removeListener(Enum<?> eventType, VideoPlayerEvents.EventListener listener) {
            listeners.removeIf(l -> l[0].equals(eventType.name()) && l[1] == listener);
        }
    }
}
