package wp

import com.google.android.exoplayer2.trackselection.TrackSelectionArray

/** The tracks selected for playback. */
@Suppress("ClassName")
class n_2(val selections: TrackSelectionArray)
