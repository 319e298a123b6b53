/*
 * Injects a FollowAuthorsContract's dependencies; InjectableDialogFragment calls it once on
 * attach.
 */
package article.author;

public interface DialogInjector {
    void inject(FollowAuthorsContract target);
}
