/*
 * Exposes the app module's view ids for the player container and the loading spinner as constants.
 */
package videoresources;

import com.mippin.android.bw.m1170.R;

/** View ids of the video screens. */
public final class ViewIds {
  public static final int youtube_player_view_container = R.id.youtube_player_view_container;
  public static final int video_loading_progressbar = R.id.video_loading_progressbar;

  private ViewIds() {}
}
