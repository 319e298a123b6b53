package components;

/** Hilt's retained-activity-level component under the name the component bases use. */
public interface RetainedActivityLevel extends dagger.hilt.android.components.ActivityRetainedComponent {
}
