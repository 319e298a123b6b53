package videoresources;

import com.mippin.android.bw.m1170.R;

/** Layout resource ids of the video screens. */
public final class LayoutIds {
  public static final int fragment_youtube_video = R.layout.fragment_youtube_video;
  public static final int video_loading_placeholder = R.layout.video_loading_placeholder;

  private LayoutIds() {}
}
