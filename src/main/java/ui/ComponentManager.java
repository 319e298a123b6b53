package ui;

import dagger.hilt.internal.GeneratedComponentManager;

/** Hilt's {@link GeneratedComponentManager} under the name the application and some bases use. */
public interface ComponentManager extends GeneratedComponentManager<Object> {
}
