package ui;

import dagger.hilt.internal.GeneratedComponentManager;

/** Hilt's {@link GeneratedComponentManager} under the short name the code uses: {@code O()} is {@code generatedComponent()}. */
public interface b extends GeneratedComponentManager<Object> {
  Object O();

  @Override
  default Object generatedComponent() {
    return O();
  }
}
