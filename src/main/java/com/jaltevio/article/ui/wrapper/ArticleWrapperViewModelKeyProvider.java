/*
 * Returns the result of vi.b.c applied to the class name that ArticleWrapperViewModelName
 * supplies.
 */
package com.jaltevio.article.ui.wrapper;

public final class ArticleWrapperViewModelKeyProvider implements app.factory.ValueFactory {
  public static String getViewModelKey() {
    return vi.b.c(ArticleWrapperViewModelName.getViewModelClassName());
  }
}
