/*
 * Converts between ExoPlayer formats and captions. The static codec serialises a caption into a
 * "SIDELOADED"-prefixed id (toSideloadId), and createSideloadedCaption decodes such an id back
 * into the caption. Other formats get a caption built from their language, label and flags. The
 * remaining helpers map a caption to a SubtitleConfiguration by file extension and turn bare
 * relative paths into asset URIs.
 */
package app.captions;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.MimeTypes;
import com.jwplayer.pub.api.media.captions.Caption;

import language.LanguageUtils;

import media.CaptionKind;

import org.json.JSONException;

import parsing.CaptionJsonCodec;

public final class CaptionUtils {

    /**
     * One codec instance is shared by every static call, so encoding and decoding always use the
     * same JSON form.
     */
    private static final CaptionJsonCodec codec = new CaptionJsonCodec();

    public static String toSideloadId(Caption caption){
        return "SIDELOADED" + codec.toJson(caption);
    }

    @Nullable
    public static Caption createSideloadedCaption(com.google.android.exoplayer2.Format format, String defaultLabel) {
        // The mime type is checked before the prefix, so a sideloaded id on a format without
        // sampleMimeType still yields null.
        if((format != null && format.sampleMimeType != null) == false){
            return null;
        }
        if((format != null && format.id != null && format.id.startsWith("SIDELOADED")) == true) {
            // Strips the prefix that toSideloadId added and leaves only the JSON, which is then
            // decoded back into the original caption.
            final String sideloadedCaptionString = format.id.substring("SIDELOADED".length());
            try {
                final Caption caption = codec.fromJson(sideloadedCaptionString);
                if(caption.h() == null){
                    // use the default label when the caption has none
                    return new Caption.b(caption) //
                            .i(defaultLabel) //
                            .c();
                }
                return caption;
            } catch (JSONException ex) {
                ex.printStackTrace();
                return null;
            }
        }

        String label;
        if(format.label == null){
            label = LanguageUtils.getLabel(format.language, defaultLabel);
        }else{
            label = format.label;
        }
        // Example: with id "x:English (CC)" and label "English", the part after the first colon is
        // "English (CC)". It contains the label, so it replaces the label; otherwise the label is
        // kept.
        if(format != null && format.id != null && format.id.contains(":")){
            final String anotherLabel = format.id.split(":")[1];
            if(anotherLabel.contains(label)){
                label = anotherLabel;
            }
        }

        // Any flags that include the autoselect bit map to true.
        return new Caption.b() //
                .g((format.selectionFlags & C.SELECTION_FLAG_AUTOSELECT) != 0 ? true : false) //
                .h(CaptionKind.CAPTIONS) //
                .f(format.id) //
                .i(label) //
                .c();
    }

    public static boolean isCeaFormat(com.google.android.exoplayer2.Format format) {
        return (format != null && format.sampleMimeType != null)
                && (format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA608) || format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA708));
    }

    public static MediaItem.SubtitleConfiguration toSubtitleConfiguration(Caption caption) {

        String mimeType;
        String url = caption.f();
        if (url == null || url.isEmpty()) {
            mimeType = "";
        } else if (url.contains(".vtt")) {
            mimeType = MimeTypes.TEXT_VTT;
        } else if (url.contains(".srt") || url.contains(".txt")) {
            mimeType = MimeTypes.APPLICATION_SUBRIP;
        } else if (url.contains(".xml") || url.contains(".dfxp")) {
            mimeType = MimeTypes.APPLICATION_TTML;
        } else {
            mimeType = "";
        }

        return new MediaItem.SubtitleConfiguration.Builder(Uri.parse(caption.f()))
                .setMimeType(mimeType)
                .setSelectionFlags(caption.i() ? C.SELECTION_FLAG_AUTOSELECT : 0)
                .setLabel(caption.h())
                .setLanguage(null)
                .build();
    }

    public static Caption toAssetCaption(@NonNull Caption caption) {
        String url =  caption.f();
        if(url.startsWith("/") || url.contains("//")) return caption;
        return new Caption.b(caption) //
                .f("asset:///" + url) //
                .c();
    }

}
