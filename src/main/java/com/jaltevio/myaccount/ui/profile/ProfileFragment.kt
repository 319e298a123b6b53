/*
 * Drives the profile screen: it styles the toolbar and header card, fills the card rows and avatar
 * from user info, and turns clicks into ProfileButtonEvent values. onViewCreated binds the view
 * model with the view lifecycle before building the views. Models then arrive through d, which
 * fills rows only for Show, while handleSideEffect carries out labels by launching the email
 * intent, showing a load error or closing. Clicks pass through sendEvent into eventSubject, the
 * same field p hands its observers to. After either avatar branch runs, the header holds only one
 * of binding.userImage or the generated default image view.
 */
package com.jaltevio.myaccount.ui.profile

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.auth.model.AuthExceptionType
import app.auth.model.UserInfo
import app.ui.BaseFragment
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.R as MaterialR
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.elevation.ElevationOverlayProvider
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentProfileBinding
import design.R as DesignR
import app.ui.ImageLoader
import logging.Logger
import app.ui.util.ViewUtils
import viewbinding.viewBinding

class ProfileFragment : BaseFragment(R.layout.fragment_profile), i1.b<ProfileStore.State>,
    i1.a_2<ProfileButtonEvent> {

    private val binding by viewBinding(FragmentProfileBinding::bind)
    private val viewModel by viewModels<ProfileViewModel>()
    /**
     * Every click event flows through this field, and it lives as long as the fragment instance
     * rather than a single view.
     */
    private val eventSubject: o1.e_2<ProfileButtonEvent> = o1.g_2.a()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Let the content draw behind a transparent status bar
        requireActivity().window.apply {
            // The status bar color takes effect only while the window draws system bar
            // backgrounds, so this flag must be set alongside the color; both changes stay on the
            // activity window after this fragment leaves.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }

        return super.onCreateView(layoutInflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        initViews()
    }

    private fun initViews() {
        setupToolbar()
        applyHeaderElevation()
        bindClickListeners()
    }

    private fun setupToolbar() {
        // The host must be an AppCompatActivity; any other host, or a detached fragment, makes
        // this cast throw.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(binding.tbProfile)
        // setSupportActionBar must run first so supportActionBar is non-null for these two calls.
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.title = ""
        ViewUtils.applySystemWindowInsets(binding.tbProfile)
    }

    private fun applyHeaderElevation() {
        // Only a header inset from both sides gets the raised card look
        if (!hasStartAndEndMargins()) {
            return
        }

        // In dark mode the header casts no shadow; its surface color is instead tinted as if
        // raised 8dp, and the provider tints only when the theme enables elevation overlays.
        if (ViewUtils.isDarkMode(requireContext())) {
            val dummyElevation = dpToPx(8F)

            val elevationOverlayProvider = ElevationOverlayProvider(requireContext())
            val color = elevationOverlayProvider.compositeOverlayWithThemeSurfaceColorIfNeeded(dummyElevation)
            binding.card.header.setBackgroundColor(color)
        } else {
            binding.card.header.setBackgroundColor(
                ViewUtils.resolveColorAttr(requireContext(), MaterialR.attr.colorSurface)
            )
            binding.card.header.elevation = dpToPx(8F)
        }
    }

    private fun bindClickListeners() {
        binding.tbProfile.setNavigationOnClickListener { sendEvent(ProfileButtonEvent.Dismissed) }
        binding.card.passwordRow.setOnResetClickListener {
            // The email comes from the row's displayed text, not from UserInfo, so it reflects
            // whatever bindUserInfo last wrote.
            val userEmail = binding.card.emailRow.value.toString()
            sendEvent(ProfileButtonEvent.ResetPasswordButtonClicked(userEmail, requireActivity()))
        }
        binding.card.deleteAccount.setOnClickListener {
            sendEvent(ProfileButtonEvent.DeleteAccountButtonClicked(childFragmentManager))
        }
    }

    override fun d(model: ProfileStore.State) {
        when (model) {
            // Loading and Initial leave the views as they are, so earlier content stays on screen.
            ProfileStore.State.Loading, ProfileStore.State.Initial -> Unit
            is ProfileStore.State.Show -> bindUserInfo(model.userInfo)
        }
    }

    fun handleSideEffect(sideEffect: ProfileStore.Label) {
        when (sideEffect) {
            is ProfileStore.Label.SendEmail -> {
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // intent.
                startActivity(sideEffect.emailIntent)
            }
            is ProfileStore.Label.DisplayUserFetchingError -> {
                showLoadError(sideEffect.authExceptionType)
            }
            ProfileStore.Label.Closed -> {
                requireActivity().onBackPressed()
            }
        }
    }

    private fun showLoadError(error: AuthExceptionType) {
        Logger.debug("onError: $error")
        // The error text replaces only the name row; the other rows keep their earlier values.
        binding.card.name.showValueAndDescription(fieldValue = "Could not load user info.", fieldDescription = "Unexpected error")
    }

    override fun p(observer: n1.b<ProfileButtonEvent>): n1.a_2 {
        return eventSubject.a(observer)
    }

    private fun loadAvatar(url: String?) {
        // A null or empty URL gets the bundled default avatar instead of a network load.
        if (url.isNullOrEmpty()) {
            val avatarView = createDefaultAvatarView().apply {
                setImageResource(DesignR.drawable.ic_profile_default_avatar)
            }
            replaceAvatarView(
                avatarView,
                createAvatarLayoutParams()
            )
        } else {
            removeDefaultAvatarView()
            // replaceAvatarView may have detached userImage earlier, so it is re-added at index 0,
            // where it is drawn behind the header's other children.
            if (binding.userImage.parent == null) {
                binding.header.addView(binding.userImage, 0)
            }
            ImageLoader.with(requireContext())
                .load(url)
                .error(-1)
                .fitCenter()
                .into(binding.userImage)
        }
    }

    private fun bindUserInfo(userInfo: UserInfo) {
        binding.card.nickname.showIconValueAndDescription(
            icon = R.drawable.ic_profile_field_account,
            fieldDescription = "User Name",
            fieldValue = userInfo.nickName,
        )
        binding.card.name.showValueAndDescription(fieldDescription = "First Name", fieldValue = userInfo.name)
        binding.card.surname.showValueAndDescription(fieldDescription = "Last Name", fieldValue = userInfo.lastName)
        binding.card.emailRow.showIconValueAndDescription(
            icon = R.drawable.ic_profile_field_mail,
            fieldDescription = "E-Mail",
            fieldValue = userInfo.email
        )
        binding.card.passwordRow.showIconAndValue(R.drawable.ic_profile_field_password, fieldValue = "Password")

        binding.accounts.setAccounts(userInfo.providers)
        loadAvatar(userInfo.imageUrl)
    }

    private fun replaceAvatarView(
        view: ImageView,
        params: CollapsingToolbarLayout.LayoutParams
    ) {
        // Clearing both userImage and any earlier default stops repeated Show states from stacking
        // several default avatars.
        binding.header.removeView(binding.userImage)
        removeDefaultAvatarView()
        binding.header.addView(view, 0, params)
    }

    private fun removeDefaultAvatarView() {
        binding.header.findViewById<View>(R.id.trinity_mirror_profile_default_avatar)?.let {
            binding.header.removeView(it)
        }
    }

    private fun createDefaultAvatarView(): ImageView {
        return AppCompatImageView(requireActivity()).apply {
            // This fixed id is what lets removeDefaultAvatarView find the view again.
            id = R.id.trinity_mirror_profile_default_avatar
            fitsSystemWindows = true
        }
    }

    private fun createAvatarLayoutParams(): CollapsingToolbarLayout.LayoutParams {
        // The same dimension is used for width and height, giving a square avatar centered in the
        // header.
        val size = resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_default_avatar_size)
        return CollapsingToolbarLayout.LayoutParams(size, size).apply { gravity = Gravity.CENTER }
    }

    private fun hasStartAndEndMargins(): Boolean {
        val layoutParams = binding.card.header.layoutParams as CoordinatorLayout.LayoutParams
        // A zero margin on either side returns false; the cast requires the header to sit directly
        // in a CoordinatorLayout.
        return layoutParams.marginStart > 0 && layoutParams.marginEnd > 0
    }

    /**
     * Converts dp to pixels for the current screen, e.g. 8dp at a density of 2.0 gives 16px.
     */
    private fun dpToPx(toDp: Float) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toDp,
        resources.displayMetrics
    )

    fun sendEvent(event: ProfileButtonEvent) {
        eventSubject.onNext(event)
    }
}
