/*
 * Builds deep-link URLs under the exampleapp scheme, and each subclass places its constructor
 * arguments into a fixed query string exposed through url. Values are inserted as raw text.
 */
package app.deeplink

import com.jaltevio.navigation.model.WebContentType

sealed class DeepLink (val url : String) {

    /**
     * openedFromArticle defaults to false, so callers may leave it out and the URL still carries
     * that flag.
     */
    class SingleTopic(topicKey : String, activityTitle : String, openedFromArticle : Boolean = false) : DeepLink("exampleapp://singleTopic?topicKey=$topicKey&activityTitle=$activityTitle&openedFromArticle=$openedFromArticle")

    class WebContent(
        webContentType : WebContentType
    ) : DeepLink("exampleapp://webContent?webContentType=$webContentType")

    class EmailVerification(
        token : String
    ) : DeepLink("exampleapp://emailVerification?token=$token")

    class UpdatePassword(
        token : String
    ) : DeepLink("exampleapp://updatePassword?token=$token")

    class GalleryFlow(content : String, topicName : String) : DeepLink("exampleapp://galleryFlow?content=$content&topicName=$topicName")

    /**
     * A null topic is written by the string template as the literal text null.
     */
    class VideoFlowJw(articleUi : String, topic : String?, content : String) : DeepLink("exampleapp://videoFlowJw?articleUi=$articleUi&topic=$topic&content=$content")

    class VideoFlowYoutube(articleUi : String, topic : String?, content : String) : DeepLink("exampleapp://videoFlowYoutube?articleUi=$articleUi&topic=$topic&content=$content")
}
