/*
 * The component returned by O() must implement this contract before it can inject a
 * PuzzleArticleActivity.
 */
package com.jaltevio.article.puzzle;

public interface PuzzleActivityInjector {
  void inject(PuzzleArticleActivity puzzleArticleActivity);
}
