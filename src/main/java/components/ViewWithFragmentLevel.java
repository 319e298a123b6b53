package components;

/** Hilt's view-with-fragment-level component under the name the component bases use. */
public interface ViewWithFragmentLevel extends dagger.hilt.android.components.ViewWithFragmentComponent {
}
