/*
 * Tracks chapter markers for the playing item and exposes them as LiveData. A new playlist item
 * clears state and fetches every chapter-kind caption through the request queue; each response is
 * parsed by WebvttChapterParser into the chapters list. Position events then select the chapter
 * covering the current time and publish its title and an active flag. A generation counter
 * discards responses that arrive after the item has changed, and setup events reset all state.
 */
package chapters;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import network.RequestError;
import network.RequestQueue;

import com.jwplayer.pub.api.media.captions.Caption;

import requests.StringRequest;

import events.PlaylistItemEvent;
import events.PositionEvent;
import events.PositionEvent2;

import listeners.FullscreenEventListener;
import listeners.ReadyEventListener;
import listeners.SeekEventListener;

import dispatch.PlayerSetupDispatcher;
import dispatch.PlaylistDispatcher;
import dispatch.SeekDispatcher;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import eventtypes.PlayerEventType;
import eventtypes.PlaylistEvent;
import eventtypes.SeekEvent;

import media.CaptionKind;

import model.Chapter;

import player.SetupEvent;
import player.SetupListener;

public final class ChapterPresenter implements SetupListener, FullscreenEventListener, ReadyEventListener, SeekEventListener {

    private final RequestQueue requestQueue;
    private final SeekDispatcher seekDispatcher;
    private final PlaylistDispatcher playlistDispatcher;
    private final PlayerSetupDispatcher setupDispatcher;
    private final WebvttChapterParser chapterParser;

    /**
     * Public observables; every reset path sets them back to false, an empty title and an empty
     * list.
     */
    public MutableLiveData<Boolean> chapterActive = new MutableLiveData<>();
    public MutableLiveData<String> chapterTitle = new MutableLiveData<>();
    public MutableLiveData<List<Chapter>> chapters = new MutableLiveData<>();
    /**
     * Last chapter that matched a position, or null, letting updateCurrentChapter skip the scan
     * while playback stays inside it.
     */
    private Chapter currentChapter;
    /**
     * Counts playlist items; each request callback captures the value at send time and is ignored
     * once a newer item has bumped it.
     */
    private int requestGeneration;

    public ChapterPresenter(
            RequestQueue queue,
            PlaylistDispatcher playlistDispatcher,
            SeekDispatcher seekDispatcher,
            PlayerSetupDispatcher setupDispatcher,
            WebvttChapterParser parser
    ) {
        requestQueue = queue;
        this.playlistDispatcher = playlistDispatcher;
        this.seekDispatcher = seekDispatcher;
        this.setupDispatcher = setupDispatcher;
        this.chapterParser = parser;

        playlistDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        seekDispatcher.addListener(SeekEvent.TIME, this);
        seekDispatcher.addListener(SeekEvent.SEEK, this);
        setupDispatcher.addListener(PlayerEventType.SETUP, this);

        // setValue requires the main thread, so the presenter must be constructed there.
        chapters.setValue(new ArrayList<>());
        currentChapter = null;
        chapterTitle.setValue("");
        chapterActive.setValue(false);
    }

    private void handleLoadError(RequestError error) {
        Log.e("JWPlayer", "Error loading chapter data: " + error.getLocalizedMessage());
        chapters.setValue(new ArrayList<>());
        currentChapter = null;
        chapterTitle.setValue("");
        chapterActive.setValue(false);
    }

    private void onChapterData(String data) {
        // Each response replaces the whole list, so with several chapter tracks on one item the
        // last response to arrive wins. The string is encoded to UTF-8 because the parser reads
        // bytes.
        List<Chapter> parsed = chapterParser.parseChapters(data.getBytes(StandardCharsets.UTF_8));
        chapters.setValue(parsed);
    }

    private void updateCurrentChapter(double currentTime) {
        List<Chapter> all = chapters.getValue();
        boolean hasAny = all != null && !all.isEmpty();

        // The cached chapter counts as still valid with both ends inclusive, while the scan below
        // uses an exclusive end. With chapters [0,60) and [60,120) and the first one cached, time
        // 60 keeps the first chapter.
        boolean needRecompute =
                currentChapter == null || currentTime > currentChapter.getEnd() || currentTime < currentChapter.getStart();

        // Returning on an empty list leaves any earlier title as it was; every caller that empties
        // the list also clears the title.
        if (!hasAny || !needRecompute) {
            return;
        }

        // Linear scan takes the first chapter with start <= time < end; if none matches, state is
        // cleared below.
        for (Chapter ch : all) {
            if (currentTime >= ch.getStart() && currentTime < ch.getEnd()) {
                currentChapter = ch;
                chapterTitle.setValue(ch.getText());
                chapterActive.setValue(true);
                return;
            }
        }

        currentChapter = null;
        chapterTitle.setValue("");
        chapterActive.setValue(false);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent item) {
        chapters.setValue(new ArrayList<>());
        currentChapter = null;
        chapterTitle.setValue("");
        chapterActive.setValue(false);
        // Pre-increment gives this item a generation different from every earlier one; callbacks
        // compare it with the field when they run.
        final int generation = ++requestGeneration;

        for (Caption caption : item.getItem().o()) {
            // Only captions of kind CHAPTERS with a non-null f() value lead to a request; that
            // value is used as the request URL.
            if (caption.g() != CaptionKind.CHAPTERS || caption.f() == null) continue;

            String url = caption.f();
            // A protocol-relative value starting with // gets an https: scheme so the request has
            // an absolute URL.
            if (url.startsWith("//")) {
                url = "https:" + url;
            }

            requestQueue.add(
                    new StringRequest(
                            0,
                            url,
                            data -> { if (generation == requestGeneration) onChapterData(data); },
                            error -> { if (generation == requestGeneration) handleLoadError(error); }
                    )
            );
        }
    }

    @Override
    public final void onSetup(SetupEvent resetEvent) {
        chapters.setValue(new ArrayList<>());
        currentChapter = null;
        chapterTitle.setValue("");
        chapterActive.setValue(false);
    }

    @Override
    public final void onPosition(PositionEvent time) {
        updateCurrentChapter(time.getTime());
    }

    @Override
    public final void onPosition(PositionEvent2 seek) {
        // Both position event types share the same lookup; this one passes the event's start
        // value.
        updateCurrentChapter(seek.getStart());
    }
}
