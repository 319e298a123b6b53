/*
 * Injects an AuthorsListDialog's dependencies; InjectableFragmentDialog calls it once on attach.
 */
package article.author;

public interface FragmentInjector {
    void inject(AuthorsListDialog fragment);
}
