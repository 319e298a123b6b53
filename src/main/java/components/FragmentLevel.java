package components;

/** Hilt's fragment-level component under the name the component bases use. */
public interface FragmentLevel extends dagger.hilt.android.components.FragmentComponent {
}
