package uiadapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.pub.view.JWPlayerView;

import app.player3.ExoPlaybackController;
import app.player3.PlayerControls;
import app.webbridge.PlaybackStateModel;

/**
 * Shows the native player in the player's view: the active player's video on a surface view, a
 * loading indicator while the playback controller asks for it, and the control bar's visibility
 * in the playback state. Views are added and changed on the handler's thread.
 */
public final class UiComponentViewAdapter implements ExoPlaybackController.PlayerHost, SurfaceHolder.Callback {
    private final Handler handler;
    private final PlaybackStateModel state;
    private final ProgressBar loading;
    private PlayerControls activePlayer;
    private Surface surface;

    public UiComponentViewAdapter(Context context, JWPlayerView playerView, Handler handler, PlaybackStateModel state) {
        this.handler = handler;
        this.state = state;
        SurfaceView video = new SurfaceView(context);
        video.getHolder().addCallback(this);
        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        handler.post(() -> {
            playerView.addView(video, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            playerView.addView(loading, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        });
    }

    @Override
    public void setActivePlayer(PlayerControls player) {
        activePlayer = player;
        if (player != null && surface != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surface = holder.getSurface();
        if (activePlayer != null) {
            activePlayer.setSurface(surface);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surface = null;
        if (activePlayer != null) {
            activePlayer.setSurface(null);
        }
    }

    @Override
    public void showLoading() {
        handler.post(() -> loading.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideLoading() {
        handler.post(() -> loading.setVisibility(View.GONE));
    }

    @Override
    public void setControlBarVisibility(int visibility) {
        state.setControlBarVisible(visibility == View.VISIBLE);
    }

    // The surface view fills the player's view, so the player's own steps and its video size
    // change nothing shown here.
    @Override
    public void onPlayerPrepared() {
    }

    @Override
    public void onPlayerStopped(boolean autoStart) {
    }

    @Override
    public void onPlayerStarted() {
    }

    @Override
    public void onPlayerReset(boolean muted) {
    }

    @Override
    public void onPlayerReady() {
    }

    @Override
    public void onVideoSizeUpdated(VideoSize videoSize) {
    }
}
