/*
 * Builds one MergingMediaSource from a main source plus one SingleSampleMediaSource per caption
 * with a non-empty f(). Each caption goes through toAssetCaption and then toSubtitleConfiguration.
 * Its track id comes from toSideloadId, the prefixed JSON that
 * CaptionUtils.createSideloadedCaption decodes later.
 */
package app.captions;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.jwplayer.pub.api.media.captions.Caption;

import app.player3.UserAgentHelper;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleSourceMerger {


    public static MergingMediaSource merge(Context context, MediaSource mainSource, List<Caption> captions) {
        // Null or empty input returns null rather than wrapping mainSource alone, so callers must
        // keep using mainSource in that case.
        if (captions == null || captions.isEmpty()) {
            return null;
        }
        List<MediaSource> sources = new ArrayList<>();
        // The main source is added first, so the subtitle sources follow it in caption order.
        sources.add(mainSource);
        for (int i = 0; i < captions.size(); i++) {
            final Caption caption = captions.get(i);
            if(caption.f() == null || caption.f().isEmpty()) {
                // captions without a url are skipped
                continue;
            }

            final DataSource.Factory dataSourceFactory;
            // The test runs on the original string before the asset rewrite. "https" also matches.
            // Relative paths and other schemes go to the default factory, which can open the asset
            // URI built later.
            if(caption.f().startsWith("http")){
                dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(UserAgentHelper.getUserAgent(context));
            } else{
                dataSourceFactory = new DefaultDataSourceFactory(context, UserAgentHelper.getUserAgent(context));
            }

            final Caption assetCaption = CaptionUtils.toAssetCaption(caption);
            final MediaItem.SubtitleConfiguration subtitle = CaptionUtils.toSubtitleConfiguration(assetCaption);
            final String captionId = CaptionUtils.toSideloadId(assetCaption);

            sources.add(new SingleSampleMediaSource.Factory(dataSourceFactory) //
                    .setTrackId(captionId) //
                    .createMediaSource(subtitle, C.TIME_UNSET));
        }
        return new MergingMediaSource(sources.toArray(new MediaSource[0]));
    }
}
