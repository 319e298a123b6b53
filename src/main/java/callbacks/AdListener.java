package callbacks;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/** Takes the text cues the player renders. */
public interface AdListener {
    void onCues(List<Cue> cues);
}
