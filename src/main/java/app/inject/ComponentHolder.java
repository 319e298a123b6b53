package app.inject;

import dagger.hilt.internal.GeneratedComponentManager;

/** Hilt's {@link GeneratedComponentManager} under the name some fragment bases use. */
public interface ComponentHolder extends GeneratedComponentManager<Object> {
}
