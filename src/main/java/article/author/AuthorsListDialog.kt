/*
 * Shows a dialog that lists the authors passed in its arguments, one inflated row each with an
 * image, a name and a follow checkbox. Tapping an image or name opens that author's dialog. When
 * the user is signed in, toggling a checkbox runs the follow through AuthorUtil.afterFollow, then
 * records analytics, publishes a topic-list event and calls the host activity's
 * OnFollowedListener. When the user is signed out, the tap is reverted and stored in the
 * loginDialog* fields, and an SSO prompt is shown. After sign-in, either the SsoLoginListener
 * callback or a collector of SSO events replays the stored follow, and loginDialogFollowPending
 * lets only the first of them run it.
 */
package article.author

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import analytics.ArticleAnalyticsRepository

import app.auth4.AuthService
import app.auth.model.AuthException
import app.auth.model.UserInfo
import app.config2.FlavorConfig
import app.ui.AuthErrorPresenter
import app.ui.ImageLoader
import app.views.SignInView

import article.R

import auth.callbacks.SsoAuthApi

import com.jaltevio.article.databinding.DialogAuthorsFollowBinding
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.auth.SsoEvent

import data.repository.AuthorRepository
import data.repository.TopicRepository

import events.AppEvent
import events.EventBus

import extensions.inflate
import viewbinding.viewBinding

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn

import logging.Logger

import platform.AndroidVersion

import kotlinx.coroutines.rx2.asFlow

import result.Result2 as Either

/**
 * A DialogFragment containing a list of TextView author names.
 * Reference: [DialogAuthorsFollowBinding], [R.layout.author_follow_item]
 */
class AuthorsListDialog : InjectableFragmentDialog(R.layout.dialog_authors_follow) {
    @Inject lateinit var userRepository: FlavorConfig

    @Inject lateinit var topicRepository: TopicRepository

    @Inject lateinit var authorRepository: AuthorRepository

    @Inject lateinit var analyticsRepository: ArticleAnalyticsRepository

    /**
     * Its isLoggedIn result chooses between following at once and prompting for sign-in, and its
     * event stream drives the replay collector.
     */
    @Inject lateinit var ssoRepository: AuthService

    /**
     * Used with flowOn, so only the SSO event source runs on this dispatcher; the collect block
     * stays in lifecycleScope's context.
     */
    @Inject lateinit var ioContext: CoroutineDispatcher

    @Inject lateinit var authNavigation: SignInView

    private val binding by viewBinding(DialogAuthorsFollowBinding::bind)

    /**
     * Set once in onCreate from the fragment arguments and never empty after that.
     */
    private lateinit var authors: List<Author>

    private lateinit var followedListener: FollowAuthorsContract.OnFollowedListener

    /**
     * Row author from the last signed-out tap, replayed by SsoLoginListener.
     */
    private lateinit var loginDialogSuccessAuthor: Author

    /**
     * Author read from the checkbox tag of the last signed-out tap.
     */
    private lateinit var loginDialogCheckedAuthor: Author

    /**
     * Checked state the user asked for on that tap, which is the value the replay applies.
     */
    private var loginDialogFollowChecked = false

    /**
     * True from a signed-out tap until the first replay, so a sign-in can trigger the follow at
     * most once.
     */
    private var loginDialogFollowPending = false

    /**
     * Handle to the SSO event collector, kept so the next signed-out tap can cancel it.
     */
    private var ssoEventJob: Job? = null

    private lateinit var loginDialogSuccessFollowCheckBox: CheckBox

    /**
     * A single instance is passed to every SSO prompt, so it always reads the latest stored tap.
     */
    private val ssoListener: SsoLoginListener = SsoLoginListener()

    companion object {
        // Copies the list into an ArrayList because putParcelableArrayList only accepts that type.
        fun newInstance(authors: List<Author>): DialogFragment =
            AuthorsListDialog().also {
                val args = Bundle()
                args.putParcelableArrayList(ARGS_AUTHORS, ArrayList<Author>(authors))
                it.arguments = args
            }

        private const val ARGS_AUTHORS = "args_authors"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time if the host activity can't receive follow callbacks.
        followedListener =
            context as? FollowAuthorsContract.OnFollowedListener
                ?: throw ClassCastException("$context must implement OnFollowedListener")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireArguments().apply {
            // The typed getter is only available from API level 33
            val authorList: ArrayList<Author>? =
                if (AndroidVersion.isAtLeast(33)) {
                    getParcelableArrayList(ARGS_AUTHORS, Author::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelableArrayList(ARGS_AUTHORS)
                }
            // A missing key and an empty list both end in IllegalStateException; toList copies the
            // list so later bundle changes don't affect it.
            authorList
                ?.takeIf { it.isNotEmpty() }
                ?.let { authors = it.toList() }
                ?: throw IllegalStateException("Author can't be null.")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the title bar from the dialog's window so only the layout shows.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        populateAuthors(binding.authorsListContainer)
    }

    private fun populateAuthors(container: LinearLayout) {
        for (eachAuthor in authors) {
            // Each author gets a fresh row, so for three authors three rows are added in list
            // order.
            val rootView: View =
                binding.authorsListContainer
                    .inflate(R.layout.author_follow_item)
            bindAuthorItem(rootView, eachAuthor)
            container.addView(rootView)
        }
        // The dismiss button is wired only after all rows exist.
        binding.dismissButton.setOnClickListener { v -> dismissOnClick(v) }
    }

    private fun dismissOnClick(v: View) {
        dialog?.dismiss()
    }

    private fun bindAuthorItem(
        rootView: View,
        eachAuthor: Author,
    ) {
        val imageView: ImageView = rootView.findViewById(R.id.author_imageView)
        loadAuthorImage(imageView, eachAuthor.imageUrl.orEmpty())
        val nameTextView = rootView.findViewById<TextView>(R.id.author_name_textView)
        nameTextView.text = eachAuthor.displayName
        val followCheckBox = rootView.findViewById<CheckBox>(R.id.author_follow_checkbox)
        bindFollowCheckBox(followCheckBox, eachAuthor)
        setAuthorClickListener(imageView, eachAuthor)
        setAuthorClickListener(nameTextView, eachAuthor)
    }

    private fun bindFollowCheckBox(
        followCheckBox: CheckBox,
        eachAuthor: Author,
    ) {
        // The tag lets the check listener get the author back from the CompoundButton it receives.
        followCheckBox.tag = eachAuthor
        // Authors with a null or empty name get a disabled checkbox and no listener, so they can't
        // be followed from here.
        if (hasAuthorName(eachAuthor)) {
            // The box is synced before the listener is attached, so setting its first state
            // doesn't start a follow.
            syncCheckBox(followCheckBox, eachAuthor.isFollowed)
            setFollowCheckListener(followCheckBox, eachAuthor)
        } else {
            disableCheckBox(followCheckBox)
        }
    }

    /** Disable checkbox */
    private fun disableCheckBox(followCheckBox: CheckBox) {
        followCheckBox.isEnabled = false
    }

    private fun setAuthorClickListener(
        view: View,
        eachAuthor: Author,
    ) {
        view.setOnClickListener { v -> onAuthorClicked(v) }
        // onAuthorClicked reads this tag to find out which author was tapped.
        view.tag = eachAuthor
    }

    private fun loadAuthorImage(
        imageView: ImageView,
        authorImageUrl: String,
    ) {
        // A URL that is empty or not valid skips the loader and shows the placeholder drawable
        // directly.
        if (!TextUtils.isEmpty(authorImageUrl) && URLUtil.isValidUrl(authorImageUrl)) {
            val activity: FragmentActivity = requireActivity()
            val placeHolder =
                AppCompatResources.getDrawable(
                    activity,
                    R.drawable.ic_placeholder_article_author,
                )

            ImageLoader
                .with(activity)
                .load(authorImageUrl)
                .centerCrop()
                .placeholder(placeHolder)
                .into(imageView)
        } else {
            imageView.setImageResource(R.drawable.ic_placeholder_article_author)
        }
    }

    private fun setFollowCheckListener(
        followCheckBox: CheckBox,
        eachAuthor: Author,
    ) {
        followCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onFollowCheckChanged(eachAuthor, followCheckBox, buttonView, isChecked)
        }
    }

    private fun onFollowCheckChanged(
        eachAuthor: Author,
        followCheckBox: CheckBox,
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        // The tag was set in bindFollowCheckBox to the same row's author, and both values are
        // passed on.
        val clickedAuthor = buttonView.tag as Author
        followAuthor(eachAuthor, clickedAuthor, isChecked, followCheckBox)
    }

    private fun onAuthorClicked(v: View) {
        // Once the fragment has no activity, clicks do nothing.
        activity?.let { currentActivity ->
            val activityFragmentManager = currentActivity.supportFragmentManager
            val clickedAuthor = v.tag as Author
            AuthorUtil.showAuthorDialog(
                activityFragmentManager,
                clickedAuthor,
                follow = false,
            )
        }
    }

    /** Set the check box is checked state with follow state */
    private fun syncCheckBox(
        followCheckBox: CheckBox,
        isFollowed: Boolean,
    ) {
        // While signed out the box keeps its current state, so the follow state isn't shown until
        // sign-in.
        if (ssoRepository.isLoggedIn()) {
            followCheckBox.isChecked = isFollowed
        }
    }

    private fun followAuthor(
        eachAuthor: Author,
        clickedAuthor: Author,
        follow: Boolean,
        followCheckBox: CheckBox,
    ) {
        if (ssoRepository.isLoggedIn()) {
            // The author object is updated before the remote call finishes.
            clickedAuthor.isFollowed = follow

            lifecycleScope.launch {
                // An exception thrown while starting or waiting for the follow job is only logged;
                // on success, tracking runs before the listener is notified.
                runCatching {
                    AuthorUtil.afterFollow(authorRepository, topicRepository, clickedAuthor, follow).join()
                }.onSuccess {
                    trackFollowEvent(clickedAuthor.name, follow)
                    notifyFollowedListener(follow)
                }.onFailure { Logger.e(it, "Error following author: %s", clickedAuthor.name) }
            }
        } else {
            followCheckBox.isChecked = !follow
            // These fields hold only the latest unsigned tap; SsoLoginListener reads them only
            // while that tap is still pending.
            loginDialogFollowPending = true
            loginDialogSuccessAuthor = eachAuthor
            loginDialogCheckedAuthor = clickedAuthor
            loginDialogFollowChecked = follow
            loginDialogSuccessFollowCheckBox = followCheckBox

            // The prompt goes to the activity's fragment manager, not this fragment's child
            // manager.
            val supportFragmentManager = requireActivity().supportFragmentManager
            authNavigation.showSsoPrompt(
                SsoEvent.SsoEventOrigin.Authors(SsoEvent.Trigger.List),
                supportFragmentManager,
                ssoListener,
            )

            // Each unsigned tap replaces the previous collector; it lives with the fragment's
            // lifecycle scope. It runs only while RESUMED and reacts only to sign-in or
            // registration from the authors list.
            ssoEventJob?.cancel()
            ssoEventJob = lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    ssoRepository
                        .observeSsoEvents()
                        .asFlow()
                        .flowOn(ioContext)
                        .filter { it is SsoEvent.LoggedIn || it is SsoEvent.Registered }
                        .filter { it.origin == SsoEvent.SsoEventOrigin.Authors(SsoEvent.Trigger.List) }
                        .collect {
                            // Removing the listener first stops syncCheckBox's isChecked change
                            // from calling followAuthor again; the listener is attached again
                            // right after.
                            followCheckBox.setOnCheckedChangeListener(null)
                            syncCheckBox(followCheckBox, follow)
                            setFollowCheckListener(followCheckBox, eachAuthor)
                            // If SsoLoginListener has already replayed the tap, the flag is false
                            // here and only the checkbox sync runs.
                            if (loginDialogFollowPending) {
                                loginDialogFollowPending = false
                                followAuthor(eachAuthor, clickedAuthor, follow, followCheckBox)
                            }
                        }
                }
            }
        }
    }

    private fun notifyFollowedListener(follow: Boolean) {
        // The topic-list event is published for both follows and unfollows, before the host
        // listener is called.
        notifyTopicListChanged()
        if (follow) {
            followedListener.onFollowed()
        } else {
            followedListener.onUnfollowed()
        }
    }

    private fun notifyTopicListChanged() {
        // Publishes from a new Default-dispatcher scope, so the send doesn't depend on this
        // fragment's lifecycle.
        CoroutineScope(Dispatchers.Default).launch {
            EventBus.publish(AppEvent.TopicListChanged(AppEvent.TopicType.AUTHOR))
        }
    }

    private fun trackFollowEvent(
        eachAuthorName: String?,
        follow: Boolean,
    ) = AuthorUtil.trackFollow(analyticsRepository, eachAuthorName, follow)

    /**
     * TextUtils.isEmpty is true for both null and an empty string.
     */
    private fun hasAuthorName(eachAuthor: Author) = !TextUtils.isEmpty(eachAuthor.name)

    private inner class SsoLoginListener : SsoAuthApi {
        override fun signInWithSso(
            userInfo: Either<UserInfo?, Throwable>,
            ssoEventOrigin: SsoEvent.SsoEventOrigin,
        ) {
            // Returns early when nothing is pending, for example when the event collector has
            // already replayed the tap.
            if (!loginDialogFollowPending) return
            loginDialogFollowPending = false
            followAuthor(
                loginDialogSuccessAuthor,
                loginDialogCheckedAuthor,
                loginDialogFollowChecked,
                loginDialogSuccessFollowCheckBox,
            )
        }

        override fun trackEvent(authException: AuthException) {
            // Passes the failure to AuthErrorPresenter; the !! operators throw if the fragment has
            // no view or activity at that point.
            AuthErrorPresenter.handleAuthException(authException, view!!, activity!!)
        }
    }
}
