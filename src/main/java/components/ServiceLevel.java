package components;

/** Hilt's service-level component under the name the component bases use. */
public interface ServiceLevel extends dagger.hilt.android.components.ServiceComponent {
}
