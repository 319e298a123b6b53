/*
 * Static setters that write a given ActivityCounter or HiltWorkerFactory straight into a
 * MirrorApp's fields, so those fields must be visible from app.hilt; neither setter checks for
 * null.
 */
package app.hilt;

import androidx.hilt.work.HiltWorkerFactory;

import app.cleandb.ActivityCounter;
import com.solrodor.news.MirrorApp;

public final class MirrorAppInjection {
  public static void setDependency(MirrorApp injectedInstance, ActivityCounter dependency) {
    injectedInstance.activityCounter = dependency;
  }

  public static void setWorkerFactory(MirrorApp injectedInstance, HiltWorkerFactory dependency) {
    injectedInstance.workerFactory = dependency;
  }
}
