package ui;

/** Hilt's {@link dagger.hilt.internal.GeneratedComponent} marker under the name the component bases use. */
public interface ComponentMarker extends dagger.hilt.internal.GeneratedComponent {
}
