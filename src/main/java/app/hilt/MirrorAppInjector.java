/*
 * Contract for a component that fills in a MirrorApp's dependencies;
 * MirrorBaseApplication.injectOnce calls it.
 */
package app.hilt;

import com.solrodor.news.MirrorApp;

public interface MirrorAppInjector {
  void inject(MirrorApp app);
}
