/*
 * Loads a WebVTT thumbnail track for each playlist item. It parses the track into cues, fetches
 * each distinct image into a cache, and serves cropped bitmaps by time. onPlaylistItem requests
 * the track, onWebVttLoaded parses it and requests the images, and onImageLoaded fills the cache.
 * A generation counter, increased on every item, makes callbacks from earlier items do nothing.
 */
package app.thumbnails;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import c1.u_2;

import com.jwplayer.pub.api.media.captions.Caption;

import d1.i_2;
import d1.n_2;
import d1.p_2;

import events.PlaylistItemEvent;

import listeners.FullscreenEventListener;

import dispatch.PlaylistDispatcher;

import eventtypes.PlaylistEvent;

import media.CaptionKind;

import app.webplayer.CallbackFactoryKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class which loads a vtt file of thumbnails, caches the images, and keeps an in-memory storage
 * of thumbnail webvtt cues which can be used to load and display thumbnails for specific times
 */
public final class ThumbnailTrack implements FullscreenEventListener {

    private final CallbackFactoryKt playerConfig;
    private final PlaylistDispatcher eventDispatcher;
    private final WebVttParser parser;
    private final Context context;

    /**
     * Replaced wholesale after each parse and not cleared on a new item. Old cues stay until then,
     * but the cleared cache leaves them without images.
     */
    private List<ThumbnailCue> cues = new ArrayList<>();
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Holds the last THUMBNAILS caption's f(). Used as the base for relative image paths and in
     * error logs.
     */
    private String thumbnailUrl;
    /**
     * Each callback compares the value it captured with this one and acts only if they still
     * match.
     */
    private int generation;

    /**
     * Constructor for track.
     */
    public ThumbnailTrack(@NonNull Context context,
                          @NonNull PlaylistDispatcher dispatcher,
                          CallbackFactoryKt config,
                          WebVttParser parser) {
        this.context = context;
        this.eventDispatcher = dispatcher;
        this.playerConfig = config;
        this.parser = parser;
        // Registering here means every PLAYLIST_ITEM reloads thumbnails.
        dispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    /**
     * @return thumbnail image bitmap from the webvtt data given the time. Returns null if not appropriate
     */
    public Bitmap getThumbnailAt(double time) {
        // Uses a linear scan with inclusive bounds, and the first matching cue with a cached image
        // wins. Example: with cues 0–5 and 5–10, time 5 returns the first.
        for (ThumbnailCue cue : cues) {
            if ((time >= cue.start) && (time <= cue.end) && bitmapCache.containsKey(cue.url)) {
                Bitmap image = bitmapCache.get(cue.url);
                if (cue.crop != null) {
                    CropRect crop = cue.crop;
                    // Each call builds a new bitmap. Bitmap.createBitmap throws if the rectangle
                    // extends past the image.
                    image = Bitmap.createBitmap(image, crop.x, crop.y, crop.width, crop.height);
                }

                return image;
            }
        }

        // Returned when no cue covers the time or its image has not loaded yet.
        return null;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        List<Caption> captions = event.getItem().o();
        bitmapCache.clear();
        // The cache is cleared and the generation raised before any request, so late responses for
        // the previous item are dropped.
        final int requestGeneration = ++generation;
        for (Caption caption : captions) {
            if (caption.g() == CaptionKind.THUMBNAILS) {
                thumbnailUrl = caption.f();
                p_2.a(this.context).a(new n_2(
                                0,
                                this.thumbnailUrl,
                                (s) -> {
                                    if (requestGeneration == generation) {
                                        onWebVttLoaded(s);
                                    }
                                },
                                this::onWebVttLoadError)
                );
            }
        }
    }

    public final void onWebVttLoaded(String webVttString) {
        String webVttLink = thumbnailUrl;
        // Captured at parse time, so image responses arriving after a newer item started are
        // ignored.
        final int loadGeneration = generation;
        ArrayList<ThumbnailCue> thumbCues = new ArrayList<>();
        WebVttParser.parseCues(webVttString, webVttLink, thumbCues);
        this.cues = thumbCues;

        // Deduplicates URLs so a sprite sheet shared by many cropped cues is fetched once.
        // Example: 100 cues on one sheet make one request.
        List<String> thumbnailImageUrls = new ArrayList<>();
        for (ThumbnailCue cue : cues) {
            if (!thumbnailImageUrls.contains(cue.url)) {
                thumbnailImageUrls.add(cue.url);
            }
        }

        for (String url : thumbnailImageUrls) {
             p_2.a(context).a(new i_2(url, (r) -> {
                        if (loadGeneration == generation) {
                            onImageLoaded(url, r);
                        }
                    }, 0, 0,
                    ImageView.ScaleType.CENTER, null, (v) -> onImageError(url, v)));
        }
    }

    /**
     * Only logs. Cues with this URL keep no image, so getThumbnailAt returns null for them.
     */
    private void onImageError(String url, u_2 v) {
        Log.e("JWPlayer", "Error requesting image for thumbnails from url: " + url);
    }

    private void onImageLoaded(String url, Bitmap response) {
        // The key is the resolved URL stored in the cues, which is what getThumbnailAt looks up.
        bitmapCache.put(url, response);
    }

    /**
     * Only logs. Cues and cache stay as they were.
     */
    public final void onWebVttLoadError(u_2 volleyError) {
        Log.e("JWPlayer", "Error loading webVttData for: " + thumbnailUrl);
    }
}
