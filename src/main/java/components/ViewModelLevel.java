package components;

/** Hilt's ViewModel-level component under the name the component bases use. */
public interface ViewModelLevel extends dagger.hilt.android.components.ViewModelComponent {
}
