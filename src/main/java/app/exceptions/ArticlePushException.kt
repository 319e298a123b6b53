/*
 * An exception whose message names the url of a failed article push.
 */
package app.exceptions

class ArticlePushException(url: String): Exception("Article push failed with url: $url")
