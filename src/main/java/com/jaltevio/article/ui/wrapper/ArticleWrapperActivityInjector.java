/*
 * The component returned by O() must implement this contract before it can inject an
 * ArticleWrapperActivity.
 */
package com.jaltevio.article.ui.wrapper;

public interface ArticleWrapperActivityInjector {
  void inject(ArticleWrapperActivity articleWrapperActivity);
}
