package app.hilt;

import javax.inject.Singleton;

import app.cleandb.ActivityCounter;
import dagger.Module;
import dagger.Provides;

/**
 * The application-level bindings: one instance each for the process.
 */
@Module
public abstract class AppGraphModule {
  private AppGraphModule() {}

  /** The one counter the application registers and the clean-DB work reads. */
  @Provides
  @Singleton
  static ActivityCounter activityCounter() {
    return new ActivityCounter();
  }
}
