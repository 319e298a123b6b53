/*
 * Declares registration points for the listener kinds a player reports to: ExoPlayer analytics
 * events plus error, quality, caption, ad and seek callbacks. Every kind has add and remove
 * methods except captions, which can only be added.
 */
package app.player3;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import callbacks.AdListener;
import callbacks.CaptionListener;
import callbacks.ErrorListener;
import callbacks.QualityListener;
import callbacks.SeekListener;

public interface AnalyticsHub {

    void addAnalyticsListener(AnalyticsListener l);

    void removeAnalyticsListener(AnalyticsListener l);

    void addErrorListener(ErrorListener l);

    void removeErrorListener(ErrorListener l);

    void addQualityListener(QualityListener l);

    void removeQualityListener(QualityListener l);

    void addCaptionListener(CaptionListener l);

    void addAdListener(AdListener l);

    void removeAdListener(AdListener l);

    void addSeekListener(SeekListener l);

    void removeSeekListener(SeekListener l);
}
