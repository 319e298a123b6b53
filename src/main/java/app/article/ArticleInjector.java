package app.article;

/**
 * The fragment component implements this; BaseFragment injects CommentsFragment through the method whose parameter
 * is its class.
 */
public interface ArticleInjector {
    void injectCommentsFragment(CommentsFragment commentsFragment);
}
