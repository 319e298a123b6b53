package callbacks;

import com.google.android.exoplayer2.metadata.Metadata;

/** Takes the timed metadata found in the stream. */
public interface CaptionListener {
    void onMetadata(Metadata metadata);
}
