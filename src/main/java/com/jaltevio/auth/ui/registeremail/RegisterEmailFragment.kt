/*
 * Shows the register-with-e-mail form built from the store's Show state and reports the user's
 * input back to the store. The view model owns the store, and attach makes render receive states
 * and handleLabel receive labels. On a new screen the e-mail argument seeds the values, then
 * ShowForm asks for the form. Render rebuilds the fields, and the fields map, in page order, is
 * what values reads when the button is pressed. Field errors arrive as a label rather than as a
 * state.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.auth.model.FieldValue
import app.form.FormField
import app.progress.ProgressDialogManager
import app.ui.AuthErrorPresenter
import app.ui.BaseFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentRegisterEmailBinding
import viewbinding.viewBinding

/**
 * Register with e-mail: one text field per field of the form page the store shows; the button sends
 * the typed values, field errors show on their fields, and a registered account goes on to the
 * account-created screen.
 */
class RegisterEmailFragment : BaseFragment(R.layout.fragment_register_email) {

    private val binding by viewBinding(FragmentRegisterEmailBinding::bind)
    private val viewModel by viewModels<RegisterEmailViewModel>()
    /**
     * Maps each field id to its input layout, in the order the page lists the fields; values and
     * the error label both walk it.
     */
    private val fields = LinkedHashMap<String, TextInputLayout>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnRegister.setOnClickListener { viewModel.store.accept(RegisterEmailStore.Intent2.RegisterClicked(values())) }
        viewModel.attach(this)
        // Of the activity's extras only the e-mail fills a field (the store reads every value as text).
        if (savedInstanceState == null) {
            viewModel.store.accept(RegisterEmailStore.Intent2.InitValues(arguments?.getString("email")?.let { bundleOf("email" to it) }))
        }
        // Sent on every view creation, also after recreation, so the new, empty view asks for its
        // form again.
        viewModel.store.accept(RegisterEmailStore.Intent2.ShowForm)
    }

    override fun onDestroyView() {
        viewModel.store.clear()
        fields.clear()
        super.onDestroyView()
    }

    /**
     * Reads each field's text as typed, or an empty string when the field has none; fields email
     * and password give two FieldValues in that order.
     */
    private fun values() = fields.map { (id, layout) -> FieldValue(id, layout.editText?.text?.toString().orEmpty()) }

    fun render(state: RegisterEmailStore.State) {
        when (state) {
            RegisterEmailStore.State.Empty -> Unit
            is RegisterEmailStore.State.Show -> showForm(state)
            is RegisterEmailStore.State.Registered -> {
                ProgressDialogManager.dismissProgress()
                findNavController().navigate(R.id.accountCreatedFragment, bundleOf("email" to state.email))
            }
            is RegisterEmailStore.State.Error -> {
                ProgressDialogManager.dismissProgress()
                AuthErrorPresenter.handleAuthException(state.authException, binding.root, requireActivity())
            }
        }
    }

    fun handleLabel(label: RegisterEmailStore.Label) {
        when (label) {
            RegisterEmailStore.Label.Loading -> ProgressDialogManager.showProgress(requireActivity(), R.string.trinity_mirror_send)
            RegisterEmailStore.Label.Navigate -> requireActivity().finish()
            is RegisterEmailStore.Label.ChangePage -> Unit
            is RegisterEmailStore.Label.ShowErrorValidation -> {
                ProgressDialogManager.dismissProgress()
                // Every field is set, so a field with no entry in errorValidator has its old error
                // cleared to null.
                fields.forEach { (id, layout) -> layout.error = label.errorValidator[id]?.resolveMessage(requireContext()) }
            }
        }
    }

    /** Builds the page's fields afresh, filled with the values typed so far. */
    private fun showForm(state: RegisterEmailStore.State.Show) {
        binding.tvRegisterTitle.setText(state.titleId)
        binding.btnRegister.setText(state.buttonLabel)
        binding.llRegisterFields.removeAllViews()
        // Cleared together with the views so no layout of an earlier page stays in the map.
        fields.clear()
        state.registerFields.forEach { field ->
            val layout = TextInputLayout(requireContext()).apply {
                hint = getString(field.title)
                addView(TextInputEditText(context).apply {
                    // Password and e-mail fields get their text input variations; any other field
                    // type is plain text.
                    inputType = when (field.type) {
                        FormField.FieldType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        FormField.FieldType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        else -> InputType.TYPE_CLASS_TEXT
                    }
                    // Refills a field with the value already held for its id, so a rebuild keeps
                    // what was typed; with no value the field starts empty.
                    setText(state.values[field.id]?.value.orEmpty())
                })
            }
            binding.llRegisterFields.addView(layout)
            fields[field.id] = layout
        }
    }
}
