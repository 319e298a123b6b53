/*
 * The component returned by O() must implement this contract before it can inject a
 * PuzzleArticleFragment.
 */
package com.jaltevio.article.puzzle;

public interface PuzzleFragmentInjector {
  void inject(PuzzleArticleFragment puzzleArticleFragment);
}
