package app.actions;

import androidx.lifecycle.LiveData;

import java.util.List;

import model.Chapter;

/** What the chapter list UI reads and does: the chapters, the current one, and leaving the list. */
public interface PlaylistActions {
    LiveData<List<Chapter>> getChapters();

    LiveData<Boolean> getChapterActive();

    LiveData<String> getChapterTitle();

    /** The list is closed. */
    void onDestroy();
}
