package com.jaltevio.article.ui.wrapper;

public final class ArticleWrapperViewModelName {
  /**
   * Returns the fully qualified class name of ArticleWrapperViewModel.
   */
  public static String getViewModelClassName() {
    // Plain literal, so renaming the ViewModel class does not update it.
    return "com.jaltevio.article.ui.wrapper.ArticleWrapperViewModel";
  }
}
