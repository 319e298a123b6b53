package app.articledetail2;

/**
 * The fragment component implements this; BaseFragment injects ArticleDetailFragment through the method whose parameter
 * is its class.
 */
public interface ArticleDetailInjector {
    void injectArticleDetailFragment(ArticleDetailFragment articleDetailFragment);
}
