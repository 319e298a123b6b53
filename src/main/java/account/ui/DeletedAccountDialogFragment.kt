/*
 * Shows a bottom-anchored dialog, built from the deleted-account layout, that either of two views
 * dismisses. The static show adds a fresh instance under a fixed tag; onViewCreated wires both
 * clicks, and onStart sizes and animates the window.
 */
package account.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import viewbinding.viewBinding
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentDeletedAccountBinding

class DeletedAccountDialogFragment : DialogFragment(R.layout.fragment_deleted_account) {

    private val binding by viewBinding(FragmentDeletedAccountBinding::bind)

    override fun onStart() {
        super.onStart()
        configureDialogWindow()
        // Window attributes are set in onStart, when the dialog exists, and reapplied on each
        // start.
        dialog?.window?.setWindowAnimations(R.style.LoginDialogWindowAnimations)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun configureDialogWindow() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            // For example, 320 px gives a 320 px wide window whose height wraps its content.
            val minWidth = resources.getDimensionPixelSize(R.dimen.login_dialog_min_width)
            // Without a configured minimum width the dialog spans the full width
            setLayout(
                if (minWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else minWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun bindClickListeners() {
        binding.cancelIcon.setOnClickListener(::onCloseClick)
        binding.closeButton.setOnClickListener(::onDismissClick)
    }

    companion object {
        private const val DELETED_ACCOUNT_TAG = "DELETED_ACCOUNT_TAG"

        fun show(
            fragmentManager: FragmentManager
        ) {
            // Each call adds a new instance, so repeated calls can stack dialogs under the same
            // tag.
            DeletedAccountDialogFragment()
                .apply {
                    fragmentManager
                        .beginTransaction()
                        .setReorderingAllowed(true)
                        .add(this, DELETED_ACCOUNT_TAG)
                        .commitAllowingStateLoss()
                }
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onDismissClick(v: View) {
        dismiss()
    }
}
