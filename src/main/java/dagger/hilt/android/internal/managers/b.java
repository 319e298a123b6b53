package dagger.hilt.android.internal.managers;

/** Short names the code uses for the entry points of Hilt's ActivityRetainedComponentManager. */
public final class b {
  private b() {}

  public interface b_2 extends HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
  }

  public interface d_2 extends HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
  }
}
