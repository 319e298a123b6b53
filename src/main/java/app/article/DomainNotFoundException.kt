/*
 * Exception whose message carries the article url that yielded no domain.
 */
package app.article

class DomainNotFoundException(articleUrl: String) : Exception("Unable to find domain from article url: $articleUrl")
