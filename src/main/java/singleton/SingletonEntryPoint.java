package singleton;

/** Hilt's application-level component under the name the component base uses. */
public interface SingletonEntryPoint extends dagger.hilt.components.SingletonComponent {
}
