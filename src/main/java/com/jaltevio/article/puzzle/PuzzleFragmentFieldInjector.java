/*
 * Sets the networkChecker field of a PuzzleArticleFragment to the given NetworkChecker.
 */
package com.jaltevio.article.puzzle;

import app.network.NetworkChecker;

public final class PuzzleFragmentFieldInjector {
  public static void injectService(PuzzleArticleFragment castedInstance, NetworkChecker service) {
    castedInstance.networkChecker = service;
  }
}
