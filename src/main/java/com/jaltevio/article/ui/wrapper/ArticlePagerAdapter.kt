/*
 * Supplies a ViewPager2 with one detail fragment per article. setArticles replaces the backing
 * list, getItemCount reports its size, and createFragment builds the page for a position from that
 * list and the topic key fixed at construction.
 */
package com.jaltevio.article.ui.wrapper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltevio.domain.model.ArticleUi
import app.articledetail2.ArticleDetailFragment

class ArticlePagerAdapter internal constructor(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val currentTopicKey: String
) : FragmentStateAdapter(fm, lifecycle) {
    private val articles: MutableList<ArticleUi> = mutableListOf()

    fun setArticles(articles: List<ArticleUi>) {
        this.articles.clear()
        this.articles.addAll(articles)
    }

    private fun getArticleAt(position: Int): ArticleUi? {
        // Positions outside 0 until itemCount give null, which createFragment turns into an
        // IllegalArgumentException; with three articles, position 3 throws.
        if (position !in 0 until itemCount) return null
        return articles[position]
    }

    override fun getItemCount(): Int = articles.size

    override fun createFragment(position: Int): Fragment {
        return ArticleDetailFragment.newInstance(
            getArticleAt(
                position
            ) ?: throw IllegalArgumentException("article doesn't exist on position[$position]"),
            currentTopicKey
        )
    }
}
