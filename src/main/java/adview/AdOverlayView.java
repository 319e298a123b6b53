package adview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ads.AdPlaybackControls;

import com.mippin.android.bw.m1170.R;

/**
 * The player's own overlay during a native ad: countdown text (with the pod message before it),
 * description, progress, skip button and the play/pause, picture-in-picture and fullscreen buttons.
 * A tap elsewhere on the overlay opens the ad's click-through page.
 */
public class AdOverlayView extends FrameLayout {

    /** Counts down to the ad's skip offset, then skips the ad when tapped. */
    public static class SkipButton extends Button {
        private int skipOffset;
        private String skipMessage;
        private String skipText;

        public SkipButton(Context context) {
            super(context);
            skipMessage = context.getString(R.string.ad_skip_message);
            skipText = context.getString(R.string.ad_skip_text);
            setVisibility(GONE);
        }

        public void setSkipOffset(int skipOffset) {
            this.skipOffset = skipOffset;
        }

        /** The countdown text; "xx" in it is replaced by the seconds left. Null or empty keeps the default. */
        public void setSkipMessage(String skipMessage) {
            if (skipMessage != null && !skipMessage.isEmpty()) this.skipMessage = skipMessage;
        }

        public void setSkipText(String skipText) {
            if (skipText != null && !skipText.isEmpty()) this.skipText = skipText;
        }

        /** Shows the countdown, or the skip text once the position has reached the offset. */
        public void updateTime(double position, double duration) {
            if (skipOffset <= 0 || skipOffset >= duration) {
                setVisibility(GONE);
                return;
            }
            int left = (int) Math.ceil(skipOffset - position);
            setVisibility(VISIBLE);
            setEnabled(left <= 0);
            setText(left > 0 ? skipMessage.replace("xx", Integer.toString(left)) : skipText);
        }
    }

    public final TextView timeText;
    public final TextView descriptionView;
    public final ProgressBar progressBar;
    public final SkipButton skipButton;
    /** Put before the countdown; holds no format specifiers. */
    public String podMessage = "";
    /** The countdown's format, taking the seconds left. */
    public String countdownFormat;
    public int skipOffset;
    public boolean paused;

    private final ProgressBar loading;
    private final LinearLayout controls;
    private final Button playButton;
    private final Button pipButton;
    private final Button fullscreenButton;
    private AdPlaybackControls playback;
    private boolean playing;

    public AdOverlayView(Context context) {
        super(context);
        countdownFormat = context.getString(R.string.ad_countdown_format);
        timeText = new TextView(context);
        descriptionView = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        skipButton = new SkipButton(context);
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        playButton = new Button(context);
        pipButton = new Button(context);
        pipButton.setText(R.string.ad_picture_in_picture);
        fullscreenButton = new Button(context);
        controls = new LinearLayout(context);
        controls.addView(playButton);
        controls.addView(pipButton);
        controls.addView(fullscreenButton);
        controls.addView(timeText);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.addView(descriptionView);
        bottom.addView(controls);
        bottom.addView(progressBar);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(skipButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        setOnClickListener(v -> {
            if (playback != null) playback.openClickThrough();
        });
        playButton.setOnClickListener(v -> {
            if (playback == null) return;
            if (playing) playback.pauseAd();
            else playback.resumeAd();
        });
        pipButton.setOnClickListener(v -> {
            if (playback != null) playback.togglePlayback();
        });
        fullscreenButton.setOnClickListener(v -> {
            if (playback != null) playback.toggleFullscreen();
        });
        skipButton.setOnClickListener(v -> {
            if (playback != null) playback.skipAd();
        });
        setPlayButtonStatus(false);
        setIsFullscreen(false);
    }

    public void setOnPlaybackListener(AdPlaybackControls playback) {
        this.playback = playback;
        pipButton.setVisibility(playback.isAdPlaying() ? VISIBLE : GONE);
    }

    /** The countdown text; "xx" in it is replaced by the seconds left. Null or empty keeps the default. */
    public void setAdMessage(String message) {
        if (message != null && !message.isEmpty()) countdownFormat = message.replace("xx", "%d");
    }

    /** Whether the ad plays: the button then offers pause. Playback also ends the loading state. */
    public void setPlayButtonStatus(boolean playing) {
        this.playing = playing;
        playButton.setText(playing ? R.string.ad_pause : R.string.ad_play);
        if (playing) loading.setVisibility(GONE);
    }

    public void setIsFullscreen(boolean fullscreen) {
        fullscreenButton.setText(fullscreen ? R.string.ad_exit_fullscreen : R.string.ad_fullscreen);
    }

    public void setControlsShown(boolean shown) {
        controls.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setSkipButtonVisibility(boolean visible) {
        skipButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    /** Clears what one ad break left: texts, progress, skip state and the loading state. */
    public void reset() {
        podMessage = "";
        skipOffset = 0;
        paused = false;
        timeText.setText("");
        descriptionView.setText("");
        progressBar.setProgress(0);
        skipButton.setSkipOffset(0);
        skipButton.setVisibility(GONE);
        loading.setVisibility(GONE);
        setPlayButtonStatus(false);
    }
}
