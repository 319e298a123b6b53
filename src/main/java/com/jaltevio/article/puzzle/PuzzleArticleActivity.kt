/*
 * Hosts PuzzleArticleFragment for the URL and title that newIntent puts in the extras.
 */
package com.jaltevio.article.puzzle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.resource.IdRes2
import app.resource.LayoutRes2

/**
 * Shows a puzzle page (opened from a puzzle teaser) in [PuzzleArticleFragment].
 */
class PuzzleArticleActivity : PuzzleArticleActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.activity_article_puzzle)
        // With no title extra, the activity keeps its default title.
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            // A missing URL extra reaches the fragment as an empty string.
            supportFragmentManager.beginTransaction()
                .replace(
                    IdRes2.fcvPuzzleArticleFragment,
                    PuzzleArticleFragment.newInstance(intent.getStringExtra(EXTRA_URL).orEmpty())
                )
                .commit()
        }
    }

    companion object {
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TITLE = "extra_title"

        /**
         * Null url or title are stored as null extras and read back as absent.
         */
        fun newIntent(context: Context, url: String?, title: String?): Intent =
            Intent(context, PuzzleArticleActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
    }
}
