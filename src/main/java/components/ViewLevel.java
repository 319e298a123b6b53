package components;

/** Hilt's view-level component under the name the component bases use. */
public interface ViewLevel extends dagger.hilt.android.components.ViewComponent {
}
