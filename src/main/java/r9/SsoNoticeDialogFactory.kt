/*
 * Puts a notice message into a DialogFragment's arguments and shows it as an alert whose only
 * button, OK, just dismisses it.
 */
package r9

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/** Builds the dialog that shows a stored sign-in notice to the user. */
object SsoNoticeDialogFactory {
    fun create(message: String): DialogFragment =
        SsoNoticeDialogFragment().apply { arguments = bundleOf(EXTRA_MESSAGE to message) }

    private const val EXTRA_MESSAGE = "message"

    class SsoNoticeDialogFragment : DialogFragment() {
        /**
         * The message is read from arguments rather than a field, so it survives the system
         * recreating the fragment.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(EXTRA_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }
}
