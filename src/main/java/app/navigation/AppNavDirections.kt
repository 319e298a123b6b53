/*
 * Builds the NavDirections objects for the app's global navigation actions. Callers use the single
 * Actions instance in the companion. Actions without arguments wrap a resource id in
 * ActionOnlyNavDirections. The article and topic actions return private classes that keep their
 * values and put them into a Bundle under fixed keys each time the navigation library reads
 * arguments. Those classes compare and hash by value, so two directions with the same arguments
 * are equal.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.domain.model.ArticleUi
import java.io.Serializable

/**
 * The private constructor means this type is never instantiated; it only groups the companion and
 * the nested classes.
 */
class AppNavDirections private constructor() {
    companion object {
        /**
         * Actions has no fields, so this one instance serves every caller.
         */
        val actions = Actions()
    }

    class Actions {
        fun bookmarks(): NavDirections =
            ActionOnlyNavDirections(R.id.actionGlobalBookmarks)

        fun discover(): NavDirections =
            ActionOnlyNavDirections(R.id.actionGlobalDiscover)

        fun myAccount(): NavDirections =
            ActionOnlyNavDirections(R.id.actionGlobalMyAccount)

        fun myNews(): NavDirections =
            ActionOnlyNavDirections(R.id.actionGlobalMyNews)

        /**
         * Either articleUi or articleId may be null; both go into the bundle unchanged.
         */
        fun singleArticle(
            articleUi: ArticleUi?,
            articleId: String?,
            redirectToComments: Boolean
        ): NavDirections =
            AppNavDirections.ActionGlobalSingleArticle(
                articleUi,
                articleId,
                redirectToComments
            )

        /**
         * openedFromArticle defaults to false, so callers outside an article can leave it out.
         */
        fun singleTopic(
            topicKey: String,
            activityTitle: String,
            openedFromArticle: Boolean = false
        ): NavDirections =
            AppNavDirections.ActionGlobalSingleTopic(
                topicKey,
                activityTitle,
                openedFromArticle
            )

        fun tutorial(): NavDirections =
            ActionOnlyNavDirections(R.id.actionGlobalTutorial)
    }

    private class ActionGlobalSingleArticle(
        private val article: ArticleUi?,
        private val articleId: String?,
        private val redirectToComments: Boolean
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_global_single_article

        override val arguments: Bundle get() {
            val result = Bundle()
            // The branch depends on the ArticleUi class and not on the value, so a null article is
            // stored as null under the same key. If ArticleUi implements neither interface, every
            // read of arguments throws.
            if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                result.putParcelable("articleUi", this.article as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                result.putSerializable("articleUi", this.article as Serializable?)
            } else {
                throw UnsupportedOperationException(
                    (
                        ArticleUi::class.java.name + " must implement Parcelable or Serializable" +
                            " or must be an Enum."
                        )
                )
            }

            // These keys must match the argument names the destination reads back.
            result.putString("articleId", this.articleId)
            result.putBoolean("redirectToComments", this.redirectToComments)
            return result
        }

        /**
         * Directions are equal only when all three fields match; the article is compared with its
         * own equals.
         */
        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else if (other !is ActionGlobalSingleArticle) {
                false
            } else if (this.article != other.article) {
                false
            } else if (this.articleId != other.articleId) {
                false
            } else {
                this.redirectToComments == other.redirectToComments
            }
        }

        override fun hashCode(): Int {
            // A null field adds 0 to the hash. For example, a null article, a null articleId and
            // redirectToComments true give 31*(31*0+0)+1 = 1.
            var result = if (this.article != null) this.article.hashCode() else 0
            result = 31 * result + (if (this.articleId != null) this.articleId.hashCode() else 0)
            result = 31 * result + (if (this.redirectToComments) 1 else 0)
            return result
        }

        override fun toString(): String {
            return (
                "ActionGlobalSingleArticle(articleUi=" + this.article + ", articleId=" + this.articleId + ", redirectToComments=" + this.redirectToComments + ")"
                )
        }
    }

    private class ActionGlobalSingleTopic(
        private val topicKey: String,
        private val activityTitle: String,
        private val openedFromArticle: Boolean
    ) : NavDirections {
        override val actionId: Int get() {
            return R.id.action_global_single_topic
        }

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("topicKey", this.topicKey)
            result.putString("activityTitle", this.activityTitle)
            result.putBoolean("openedFromArticle", this.openedFromArticle)

            return result
        }

        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else if (other !is ActionGlobalSingleTopic) {
                false
            } else if (this.topicKey != other.topicKey) {
                false
            } else if (this.activityTitle != other.activityTitle) {
                false
            } else {
                this.openedFromArticle == other.openedFromArticle
            }
        }

        override fun hashCode(): Int {
            // With topic hash h1, title hash h2 and openedFromArticle true, the result is
            // 31*(31*h1+h2)+1, wrapping on Int overflow.
            var result = this.topicKey.hashCode()
            result = 31 * result + this.activityTitle.hashCode()
            result = 31 * result + if (this.openedFromArticle) 1 else 0
            return result
        }

        override fun toString(): String {
            return (
                "ActionGlobalSingleTopic(topicKey=" + this.topicKey + ", activityTitle=" + this.activityTitle + ", openedFromArticle=" + this.openedFromArticle + ")"
                )
        }
    }
}
