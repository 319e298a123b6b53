/*
 * Reads an Author and a follow flag from the fragment arguments. onViewCreated binds the image,
 * name and bio, then wires the follow checkbox to follow. Signed out, follow undoes the tap and
 * opens the sign-in prompt; the prompt's callback re-checks the box, which calls follow again.
 * Signed in, follow sets the author's flag at once and runs AuthorUtil.afterFollow in the
 * lifecycle scope. On success it tracks the follow and notifies the host activity; on failure it
 * rolls back both the flag and the box.
 */
package article.author

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import analytics.ArticleAnalyticsRepository
import app.auth.model.AuthException
import app.auth.model.UserInfo
import app.auth4.AuthService
import app.config2.FlavorConfig
import app.ui.AuthErrorPresenter
import app.ui.ImageLoader
import app.views.SignInView
import article.R
import auth.callbacks.SsoAuthApi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.auth.SsoEvent
import data.repository.AuthorRepository
import data.repository.TopicRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import logging.Logger
import result.Result2

/**
 * One author's dialog: picture, name, job title and bio, with a follow box when opened with
 * follow set. Following needs a session; without one the sign-in prompt is shown and the tap is
 * applied after sign-in.
 */
class FollowAuthorsContract : InjectableDialogFragment(R.layout.dialog_author_bio) {

    /** The host activity hears of each follow and unfollow made here or in [AuthorsListDialog]. */
    interface OnFollowedListener {
        fun onFollowed()
        fun onUnfollowed()
    }

    @Inject lateinit var userRepository: FlavorConfig
    @Inject lateinit var topicRepository: TopicRepository
    @Inject lateinit var authorRepository: AuthorRepository
    @Inject lateinit var analyticsRepository: ArticleAnalyticsRepository
    @Inject lateinit var ssoRepository: AuthService
    @Inject lateinit var ioContext: CoroutineDispatcher
    @Inject lateinit var authNavigation: SignInView

    /**
     * requireArguments throws if the dialog has no arguments, and the !! throws if ARG_AUTHOR is
     * missing, so create the dialog through newInstance.
     */
    private val author: Author by lazy { requireArguments().getParcelable<Author>(ARG_AUTHOR)!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val imageView = view.findViewById<ImageView>(R.id.author_imageView)
        if (TextUtils.isEmpty(author.imageUrl)) {
            imageView.setImageResource(R.drawable.ic_placeholder_article_author)
        } else {
            ImageLoader.with(requireContext()).load(author.imageUrl).centerCrop().into(imageView)
        }
        view.findViewById<TextView>(R.id.author_name_textView).text = author.displayName
        view.findViewById<TextView>(R.id.author_bio_textView).text =
            author.bio?.takeIf { it.isNotEmpty() } ?: getString(R.string.authors_default_bio)
        val followBox = view.findViewById<CheckBox>(R.id.author_follow_button)
        // The box is hidden, with no listener, unless follow was requested and the author has a
        // non-empty name.
        if (!requireArguments().getBoolean(ARG_FOLLOW) || TextUtils.isEmpty(author.name)) {
            followBox.visibility = View.GONE
            return
        }
        // While signed out the box always starts unchecked, whatever author.isFollowed says.
        followBox.isChecked = ssoRepository.isLoggedIn() && author.isFollowed
        followBox.setOnCheckedChangeListener { box, isChecked -> follow(box as CheckBox, isChecked) }
    }

    private fun follow(box: CheckBox, follow: Boolean) {
        if (!ssoRepository.isLoggedIn()) {
            // The listener is detached while the tap is undone so the revert does not call follow
            // again, then reattached.
            box.setOnCheckedChangeListener(null)
            box.isChecked = !follow
            box.setOnCheckedChangeListener { b, checked -> follow(b as CheckBox, checked) }
            authNavigation.showSsoPrompt(
                SsoEvent.SsoEventOrigin.Authors(SsoEvent.Trigger.List),
                parentFragmentManager,
                object : SsoAuthApi {
                    override fun signInWithSso(result: Result2<UserInfo?, Throwable>, origin: SsoEvent.SsoEventOrigin) {
                        // The result is not checked: setting the box fires the reattached
                        // listener, and follow then checks the session again.
                        box.isChecked = follow
                    }

                    override fun trackEvent(exception: AuthException) {
                        // view is null once the dialog's view is destroyed; the error is then not
                        // shown.
                        view?.let { AuthErrorPresenter.handleAuthException(exception, it, requireActivity()) }
                    }
                }
            )
            return
        }
        // Set before the request so the author's state matches the box at once; the failure branch
        // restores it.
        author.isFollowed = follow
        lifecycleScope.launch {
            runCatching {
                // join waits for the work afterFollow started, so its failure reaches onFailure.
                AuthorUtil.afterFollow(authorRepository, topicRepository, author, follow).join()
            }.onSuccess {
                AuthorUtil.trackFollow(analyticsRepository, author.name, follow)
                (activity as? OnFollowedListener)?.let { if (follow) it.onFollowed() else it.onUnfollowed() }
            }.onFailure {
                Logger.e(it, "Error following author: %s", author.name)
                author.isFollowed = !follow
                box.setOnCheckedChangeListener(null)
                box.isChecked = !follow
                box.setOnCheckedChangeListener { b, checked -> follow(b as CheckBox, checked) }
            }
        }
    }

    companion object {
        private const val ARG_AUTHOR = "arg_author"
        private const val ARG_FOLLOW = "arg_follow"

        /**
         * The author and flag go into the arguments Bundle, which the fragment manager restores
         * when it recreates the dialog.
         */
        fun newInstance(author: Author, follow: Boolean): DialogFragment =
            FollowAuthorsContract().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_AUTHOR, author)
                    putBoolean(ARG_FOLLOW, follow)
                }
            }
    }
}
