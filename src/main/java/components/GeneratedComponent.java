package components;

import dagger.hilt.internal.GeneratedComponentManager;

/** Hilt's {@link GeneratedComponentManager} under the name some dialog bases use. */
public interface GeneratedComponent extends GeneratedComponentManager<Object> {
}
