package com.jaltevio.article.fragment

/** Injects the article's frame layout view: the view component implements it (ArticleFragmentEntryPointBase) and ArticleFrameLayoutBase casts its component to it. */
interface ArticleContentViewInjector {
    fun inject(view: FirebaseAnalyticsRepository)
}
