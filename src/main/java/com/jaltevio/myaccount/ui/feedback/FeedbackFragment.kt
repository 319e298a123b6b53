/*
 * Shows three feedback buttons. Each one logs its own analytics event and then starts an e-mail to
 * the feedback address with a matching subject. The body is a formatted string with the installed
 * version name filled in. analytics must be injected before any button is tapped, or the lateinit
 * access throws.
 */
package com.jaltevio.myaccount.ui.feedback

import analytics.SettingsTracker
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.ui.BaseFragment
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentFeedbackBinding
import email.sendEmail
import javax.inject.Inject
import viewbinding.viewBinding

/** Feedback by e-mail: on the app, on the journalism, or on the commenting rules. */
class FeedbackFragment : BaseFragment(R.layout.fragment_feedback) {

    @Inject lateinit var analytics: SettingsTracker

    private val binding by viewBinding(FragmentFeedbackBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tbFeedback.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.btnAppFeedback.setOnClickListener {
            analytics.trackFeedbackAppOpened()
            write(R.string.feedback_app_subject)
        }
        binding.btnEditorialFeedback.setOnClickListener {
            analytics.trackEditorialFeedbackOpened()
            write(R.string.feedback_editorial_subject)
        }
        binding.btnRulesFeedback.setOnClickListener {
            analytics.trackRulesFeedbackOpened()
            write(R.string.feedback_rules_subject)
        }
    }

    /**
     * subject is a string resource id, resolved here with getString.
     */
    private fun write(subject: Int) {
        val activity = requireActivity()
        // Flags 0 request only basic info for the app's own package; a null versionName is
        // formatted into the body as "null".
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        sendEmail(
            activity,
            getString(subject),
            getString(R.string.feedback_body, version),
            to = getString(R.string.feedback_email_address)
        )
    }
}
