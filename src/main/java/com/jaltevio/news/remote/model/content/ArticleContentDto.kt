package com.jaltevio.news.remote.model.content

/**
 * One item of an article body, or an article's lead media. [type] names the kind of item and
 * picks the subclass (see ContentDtoAdapterFactory).
 */
abstract class ArticleContentDto {
    abstract val type: String

    /** Lead media image URLs; set on an article's lead media. */
    var largeImageUrl: String? = null
    var smallImageUrl: String? = null
    var leadMediaImageTemplateUrl: String? = null

    open val isValid: Boolean get() = type.isNotEmpty()
}
