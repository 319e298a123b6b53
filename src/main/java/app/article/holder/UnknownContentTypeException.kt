/*
 * An IllegalStateException whose message names the unrecognised content type string that was
 * given.
 */
package app.article.holder

class UnknownContentTypeException(givenContentType: String) :
    IllegalStateException("unknown content type: $givenContentType")
