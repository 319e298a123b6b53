package components;

/** Hilt's activity-level component under the name the component bases use. */
public interface ActivityLevel extends dagger.hilt.android.components.ActivityComponent {
}
