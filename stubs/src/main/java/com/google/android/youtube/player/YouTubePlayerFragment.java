// Stands in for the YouTube Android Player API (not served by any registry): only the members this app's code calls.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

/**
 * The fragment a player shows in. initialize refuses an empty developer key; otherwise it hands
 * over a player. The player's loadVideo reports loading, then loaded and started for a video id,
 * or NOT_PLAYABLE for an empty one (no video is streamed here).
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (developerKey == null || developerKey.isEmpty()) {
            main.post(() -> listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID));
        } else {
            main.post(() -> listener.onInitializationSuccess(this, new Player(main), false));
        }
    }

    private static final class Player implements YouTubePlayer {
        private final Handler main;
        private PlayerStateChangeListener stateListener;
        private OnFullscreenListener fullscreenListener;
        private boolean fullscreen;

        Player(Handler main) {
            this.main = main;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            boolean changed = this.fullscreen != fullscreen;
            this.fullscreen = fullscreen;
            if (changed && fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            main.post(() -> {
                if (stateListener == null) return;
                stateListener.onLoading();
                if (videoId == null || videoId.isEmpty()) {
                    stateListener.onError(ErrorReason.NOT_PLAYABLE);
                } else {
                    stateListener.onLoaded(videoId);
                    stateListener.onVideoStarted();
                }
            });
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public int getDurationMillis() {
            return 0;
        }
    }
}
