/*
 * Holds two mutable optional strings, both null until a caller assigns them.
 */
package news.ui.state

class ArticleRef {
    var firstValue: String? = null
    var secondValue: String? = null
}
