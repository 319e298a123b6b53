package dagger.hilt.android.internal.managers;

/** Short names the code uses for the entry points of Hilt's {@link ServiceComponentManager}. */
public final class h_2 {
  private h_2() {}

  public interface a_2 extends ServiceComponentManager.ServiceComponentBuilderEntryPoint {
  }
}
