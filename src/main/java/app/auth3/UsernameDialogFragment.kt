/*
 * Shows a dialog where the user enters a username, sends it to UsernameViewModel on save, and
 * redraws itself from each state the view model emits. Views are found lazily on first use, so
 * they must only be touched once the fragment's view exists. Each state either swaps which of two
 * view groups is visible, shows a blocking progress dialog, or shows an error on the input field
 * or in a separate text view. Typed text survives recreation because it is written to the saved
 * bundle and put back in onViewStateRestored.
 */
package app.auth3

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.auth.model.AuthException
import app.auth.model.AuthExceptionType
import logging.Logger as ErrorLogger
import app.progress.ProgressDialogManager
import app.resources.DimenRes
import app.resources.IdRes2
import app.resources.LayoutRes2
import app.strings.Strings
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.ui.username.UsernameViewModel
import kotlinx.coroutines.launch

class UsernameDialogFragment : BaseHiltDialogFragment() {

    private val viewModel: UsernameViewModel by viewModels()

    /**
     * Each lookup runs once, on first read, and the !! throws if the fragment has no view at that
     * moment.
     */
    private val inputLayout by lazy { view?.findViewById<TextInputLayout>(IdRes2.jaltevio_input_layout)!! }
    private val saveButton by lazy { view?.findViewById<Button>(IdRes2.sso_username_save_button)!! }
    private val doneButton by lazy { view?.findViewById<Button>(IdRes2.sso_username_done_button)!! }
    private val registerGroup by lazy { view?.findViewById<Group>(IdRes2.sso_username_dialog_register_group)!! }
    private val doneGroup by lazy { view?.findViewById<Group>(IdRes2.sso_username_dialog_done_group)!! }
    private val errorText by lazy { view?.findViewById<TextView>(IdRes2.sso_username_dialog_error)!! }

    private fun hideKeyboard() {
        // The token is null when the dialog has no window attached, and then nothing is hidden.
        val token = dialog?.window?.decorView?.windowToken
        if (token != null) {
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(token, 0)
        }
    }

    private fun setUpListeners() {
        saveButton.setOnClickListener(::onSubmitClick)
        doneButton.setOnClickListener(::onCancelClick)
    }

    /**
     * Every state is logged before it is dispatched, so each emission shows up in the error log.
     */
    private fun render(localState: UsernameViewModel.State) {
        ErrorLogger.log(localState.toString())
        when (localState) {
            is UsernameViewModel.State.Done -> showDoneState()
            is UsernameViewModel.State.ShowToast -> showToast(localState.message)
            is UsernameViewModel.State.Response.Register -> showRegisterState()
            is UsernameViewModel.State.Response.Error -> showError(localState.error)
        }
    }

    private fun applyDialogLayout() {
        dialog?.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            val minWidth = resources.getDimensionPixelSize(DimenRes.sso_username_dialog_min_width)
            // A dimension of 0 means no fixed width, so the dialog fills the screen width; the
            // height always wraps the content.
            window.setLayout(if (minWidth == 0) WindowManager.LayoutParams.MATCH_PARENT else minWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun showError(error: AuthException) {
        hideProgress()
        // A nickname error goes on the input field and keeps the keyboard up so the user can
        // retype; any other error closes the keyboard and shows the exception's first label in the
        // separate error text.
        if (error.exceptionType == AuthExceptionType.ERROR_INVALID_NICKNAME) {
            inputLayout.error = getString(Strings.trinity_mirror_error_exist_username)
        } else {
            hideKeyboard()
            errorText.text = error.firstLabel
        }
    }

    private fun showDoneState() {
        hideProgress()
        doneGroup.visibility = View.GONE
        registerGroup.visibility = View.VISIBLE
    }

    private fun showToast(@StringRes message: Int) {
        // Both error spots are cleared before progress shows, so an old message does not stay
        // under the progress dialog.
        inputLayout.error = null
        errorText.text = null
        ProgressDialogManager.showProgress(requireActivity(), message)
    }

    private fun showRegisterState() {
        hideProgress()
        doneGroup.visibility = View.VISIBLE
        registerGroup.visibility = View.GONE
    }

    private fun hideProgress() {
        ProgressDialogManager.dismissProgress()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This must run before the dialog's content is set, which is why it sits here and not in
        // onViewCreated.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(LayoutRes2.jaltevio_sso_username_dialog, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(EXTRA_EDITTEXT_CONTENT, inputLayout.editText?.text.toString())
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        applyDialogLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view is destroyed, so render never reaches views that are
            // gone.
            viewModel.state.collect(::render)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With no saved bundle this sets null text and leaves the field empty; with a bundle it
        // restores what onSaveInstanceState stored.
        inputLayout.editText?.setText(savedInstanceState?.getString(EXTRA_EDITTEXT_CONTENT, ""))
    }

    private fun onSubmitClick(view: View?) {
        viewModel.submitUsername(inputLayout.editText?.text.toString())
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    companion object {
        private const val EXTRA_EDITTEXT_CONTENT = "edittext_content"
        private const val LOG_TAG = "UsernameDialogFragment"

        fun show(fragmentManager: FragmentManager): UsernameDialogFragment {
            val fragment = UsernameDialogFragment()
            // A back press or an outside touch may dismiss the dialog, and the log tag constant
            // also serves as the fragment tag.
            fragment.isCancelable = true
            fragment.show(fragmentManager, LOG_TAG)
            return fragment
        }
    }
}
