/*
 * Contract for attaching an activity to picture-in-picture and for entering, leaving, querying and
 * checking support for that mode.
 */
package app.pip;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;

public interface PictureInPictureController
{
  void setActivity(Activity activity, ActionBar actionBar);

  boolean isActive();

  boolean isSupported();

  boolean enterPip();

  boolean exitPip();
}
