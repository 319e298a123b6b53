/*
 * The two startup actions, one for pager mode and one for single-article mode.
 */
package com.jaltevio.article.ui.wrapper

internal sealed class ArticleWrapperInit {
    object PagerInit : ArticleWrapperInit()
    object SingleInit : ArticleWrapperInit()
}
