package callbacks;

import com.google.android.exoplayer2.video.VideoSize;

/** Player state, errors, first frame and video size. */
public interface QualityListener {
    void onPlayerError(Exception error);

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onRenderedFirstFrame();

    void onVideoSizeChanged(VideoSize videoSize);
}
