/*
 * Runs the password step of email login, using an email passed in through navigation arguments.
 * onViewCreated runs three steps in order: it sets up the views with submit disabled, registers
 * observers on the activity-scoped LoginViewModel, and then wires clicks and a text watcher.
 * Submitting sends the email and typed password to the view model. Its replies, which are login
 * success, an error message or a reset-sent flag, come back through the observers and drive
 * navigation or the error display. Typing in the field switches between the disabled and error
 * state and the enabled state.
 */
package com.zenredor.ui.login.regular

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.login.LoginViewModel
import com.zenredor.ui.login.*
import databinding.FragmentLoginPasswordBinding
import app.connectivity.ImageLoader
import app.badge.Labels
import app.ui.TypefaceApplier.applyTypeface
import app.ui.applyInsets
import app.ui.setDisabled
import app.ui.show
import app.ui.focusAndShowKeyboard
import app.ui.navigateSafely
import app.ui.hideKeyboard
import app.ui.observeSingle
import app.ui.onActionDone
import app.ui.setupPasswordInput
import app.ui.applyBackStyle

class LoginPasswordFragment : BaseLoginFragment() {

    private lateinit var binding: FragmentLoginPasswordBinding
    /**
     * activityViewModels gives every fragment in the same activity that asks for LoginViewModel
     * this way the same instance, as LoginSuccessScreen does, so login results are shared across
     * screens.
     */
    private val viewModel: LoginViewModel by activityViewModels()
    /**
     * Read lazily on first use by submit, reset request or verify navigation; requireArguments()
     * throws if the fragment has no arguments.
     */
    private val email: String by lazy { LoginPasswordArgs.fromBundle(requireArguments()).email }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        observeState()
        bindClicks()
    }

    private fun setupViews(): FragmentLoginPasswordBinding {
        applyTheme()
        binding.root.applyInsets()
        binding.passwordField.setupPasswordInput()
        binding.submitButton.show()
        binding.backButton.applyBackStyle()
        binding.passwordField.focusAndShowKeyboard()
        // Submit starts disabled because the field is empty; only the text watcher added later in
        // bindClicks turns it back on.
        disableSubmit()
        return binding
    }

    private fun applyTheme(): FragmentLoginPasswordBinding {
        applyTypeface(App.instance.latoBold, binding.headerText, binding.submitButton)
        applyTypeface(App.instance.latoRegular, binding.passwordField, binding.errorText, binding.contactText, binding.requestResetButton)
        return binding
    }

    private fun observeState(): LoginViewModel {
        viewModel.translations.observe(viewLifecycleOwner) { applyLabels(it) }
        viewModel.accessState.observe(viewLifecycleOwner) { loadLogo(it) }
        // A successful login leaves this screen through actionBack rather than showing anything
        // here.
        viewModel.loginSuccessStateLive.observeSingle(viewLifecycleOwner) { navigateBack() }
        viewModel.loginErrorMessage.observeSingle(viewLifecycleOwner) { showError(it) }
        viewModel.resetSentState.observeSingle(viewLifecycleOwner) { verify ->
            // Continue to the verification step for the entered email
            if (verify) {
                findNavController().navigate(LoginPasswordDirections.actionVerify(email))
            }
        }
        return viewModel
    }

    private fun bindClicks(): FragmentLoginPasswordBinding {
        binding.backButton.setOnClickListener { activity?.onBackPressed() }
        binding.forgotPasswordButton.setOnClickListener { navigateToReset() }
        binding.submitButton.setOnClickListener { submitPassword() }
        // The keyboard's done action takes the same path as the submit button.
        binding.passwordField.onActionDone { submitPassword() }
        binding.requestResetButton.setOnClickListener { requestReset() }

        binding.passwordField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing "a" runs resetError, which hides any error and enables submit; clearing
                // the field, or leaving only spaces, disables it again.
                if (s.isNullOrBlank()) disableSubmit() else resetError()
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        return binding
    }

    private fun disableSubmit(): Button {
        binding.submitButton.isEnabled = false
        binding.submitButton.setDisabled()
        return binding.submitButton
    }

    private fun resetError(): FragmentLoginPasswordBinding {
        if (binding.errorText.visibility == View.VISIBLE) binding.errorText.visibility = View.GONE
        // Calls show() instead of the setDisabled() used in disableSubmit.
        binding.submitButton.isEnabled = true
        binding.submitButton.show()
        binding.passwordField.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_input_field, null)
        return binding
    }

    private fun showError(error: String): FragmentLoginPasswordBinding {
        // Submit stays off after a rejected password until the text changes and the watcher calls
        // resetError.
        disableSubmit()
        binding.errorText.text = error
        binding.errorText.visibility = View.VISIBLE
        binding.passwordField.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_input_field_error, null)
        return binding
    }

    private fun applyLabels(labels: Labels): FragmentLoginPasswordBinding {
        binding.headerText.text = labels.header
        binding.submitButton.text = labels.submitButton
        // This label is replaced by the server message whenever showError runs.
        binding.errorText.text = labels.error
        binding.passwordField.hint = labels.fieldTitle
        binding.contactText.text = labels.contact
        binding.requestResetButton.text = labels.reset
        return binding
    }

    private fun loadLogo(url: String?) {
        ImageLoader.loadImage(binding.topLogo, url)
    }

    private fun submitPassword() {
        binding.passwordField.hideKeyboard()
        // The outcome is not returned here; it arrives later through the loginSuccessStateLive or
        // loginErrorMessage observers.
        viewModel.loginWithEmail(email, binding.passwordField.text.toString())
    }

    private fun navigateBack() {
        findNavController().navigate(LoginPasswordDirections.actionBack())
    }

    private fun navigateToReset() {
        // Hands the view model's properties to the reset destination as a navigation argument.
        findNavController().navigateSafely(LoginPasswordDirections.actionReset(viewModel.properties))
    }

    private fun requestReset() {
        // The reply comes back through resetSentState, and only a true value moves on to
        // verification with the same email.
        viewModel.requestPasswordReset(email, false)
    }
}
