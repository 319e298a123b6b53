package app.player2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.actions.PlaylistActions;
import app.playback.PlaybackController;
import model.Chapter;
import app.thumbnails.ThumbnailTrack;

import chapters.ChapterPresenter;

import dispatch.FullscreenDispatcher;
import dispatch.ControlsDispatcher;
import eventtypes.FullscreenEvent;

import events.ToggleEvent2;
import listeners.AdBreakStartListener2;

import java.util.List;

/**
 * Exposes the chapters of the current item and mirrors the controls visibility into
 * fullscreenState.
 */
public final class PlaylistViewModel extends BaseViewModel implements AdBreakStartListener2, PlaylistActions {

    /**
     * Callbacks related to the Playlist body
     */
    private final PlaybackController playerBridge;
    private ChapterPresenter playlistSource;
    private ThumbnailTrack thumbnailLoader;

    /**
     * Starts false, and only toggle events change it.
     */
    private MutableLiveData<Boolean> playbackState = new MutableLiveData<>(false);
    private FullscreenDispatcher eventRouter;
    public MutableLiveData<Boolean> fullscreenState = new MutableLiveData<>(false);

    public PlaylistViewModel(@NonNull ControlsDispatcher dispatcher, FullscreenDispatcher eventRouter,
                             ChapterPresenter playlistSource, ThumbnailTrack thumbnailLoader,
                             PlaybackController playerBridge) {
        super(dispatcher);
        this.eventRouter = eventRouter;
        this.playlistSource = playlistSource;
        this.thumbnailLoader = thumbnailLoader;
        this.playerBridge = playerBridge;
    }

    /**
     * Gets the list of chapters in the playlist.
     *
     * @return A LiveData containing a list of {@link Chapter}.
     */
    @Override
    public final LiveData<List<Chapter>> getChapters() {
        return playlistSource.chapters;
    }

    /**
     * Stops listening for fullscreen events.
     */
    @Override
    public final void attach() {
        super.attach();
        // Removes the listener added in configure. configure must run again before fullscreen
        // events arrive here.
        eventRouter.removeListener(FullscreenEvent.FULLSCREEN, this);
    }

    /**
     * Cleans up references when ViewModel is no longer needed.
     */
    @Override
    public final void detach() {
        super.detach();
        // playlistSource and playerBridge stay set, so the chapter getters and selectItem still
        // work. getThumbnail must not be called after this.
        eventRouter = null;
        thumbnailLoader = null;
    }

    @Override
    public final void setControlsVisible(Boolean controlsVisible) {
        // A null request counts as hidden. While uiEnabled holds false, fullscreenState is forced
        // to false. A null uiEnabled counts as enabled.
        boolean value = controlsVisible != null ? controlsVisible.booleanValue() : false;
        Boolean isEnabled = this.uiEnabled.getValue();
        if (isEnabled != null ? !isEnabled.booleanValue() : false) {
            fullscreenState.setValue(Boolean.valueOf(false));
        } else {
            fullscreenState.setValue(value);
        }
        super.setControlsVisible(controlsVisible);
    }

    /**
     * Hides the controls and resumes playback.
     */
    public final void exitFullscreen() {
        setControlsVisible(false);
        playerBridge.resume();
    }

    /**
     * Gets the active chapter LiveData.
     *
     * @return A LiveData indicating whether a chapter is active.
     */
    @Override
    public final LiveData<Boolean> getChapterActive() {
        return playlistSource.chapterActive;
    }

    /**
     * Gets the title of the current chapter.
     *
     * @return A LiveData containing the chapter title.
     */
    @Override
    public final LiveData<String> getChapterTitle() {
        return playlistSource.chapterTitle;
    }

    /**
     * Shows the controls and pauses playback.
     */
    @Override
    public final void onDestroy() {
        setControlsVisible(true);
        playerBridge.pause();
    }

    @Override
    public final void configure(PlayerConfig playerConfig) {
        super.configure(playerConfig);
        eventRouter.addListener(FullscreenEvent.FULLSCREEN, this);
    }

    @Override
    public final void setUiEnabled(Boolean isUiEnabled) {
        // The current controls visibility is used, with null counting as hidden. A null argument
        // counts as enabled. fullscreenState is updated before the base class receives the flag.
        Boolean value = (Boolean) getControlsVisible().getValue();
        boolean controlsVisible = value != null ? value.booleanValue() : false;
        if (isUiEnabled != null ? !isUiEnabled.booleanValue() : false) {
            fullscreenState.setValue(Boolean.valueOf(false));
        } else {
            fullscreenState.setValue(controlsVisible);
        }
        super.setUiEnabled(isUiEnabled);
    }

    @Override
    public final void onToggle(ToggleEvent2 event) {
        playbackState.setValue(event.getEnabled());
    }

    /**
     * Gets a thumbnail for a chapter.
     *
     * @param item The playlist item in question.
     * @return A {@link Bitmap} thumbnail.
     */
    public final Bitmap getThumbnail(Chapter item) {
        // Looks up the thumbnail at the item's start time, the same time that selectItem seeks to.
        Bitmap bitmap = this.thumbnailLoader.getThumbnailAt(item.getStart());
        return bitmap;
    }

    /**
     * Returns the state set by toggle events.
     *
     * @return the enabled flag of the last toggle event.
     */
    public final LiveData<Boolean> getState() {
        return playbackState;
    }

    /**
     * Seeks to the selected playlist item.
     *
     * @param item The playlist item to seek to.
     */
    public final void selectItem(Chapter item) {
        playerBridge.seekTo(item.getStart());
    }

}
