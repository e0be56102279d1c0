/*
 * Screen where the user enters a password twice, after which an account is created from that
 * password and the email and badgeId received as navigation arguments. onViewCreated runs theme,
 * views, observers and listeners in that order. Submitting checks the two fields locally and then
 * asks the shared LoginViewModel to accept the password. When passwordAcceptedState emits, the
 * fragment calls createAccount, and when accountCreatedState emits, it moves to the login screen.
 * Errors from either step go through showError, which turns submit off until an edit in either
 * field runs resetErrors.
 */
package com.zenredor.ui.login.badge

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.binding.LoginCreatePasswordBinding
import app.connectivity.ImageLoader
import app.badge.Labels
import app.ui.TypefaceApplier.applyTypeface
import app.ui.applyBackStyle
import app.ui.applyStandardStyle
import app.ui.applyInsets
import app.ui.setupPasswordInput
import app.ui.hideKeyboard
import app.ui.navigateSafely
import app.ui.observeOnce
import app.ui.setDisabled
import app.ui.onActionDone
import app.ui.show
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.login.LoginViewModel
import com.zenredor.ui.login.*
import com.zenredor.ui.login.regular.BaseLoginFragment
import java.util.Locale

class LoginCreatePasswordFragment : BaseLoginFragment() {

    private lateinit var binding: LoginCreatePasswordBinding
    /**
     * activityViewModels scopes this to the host activity, so the same instance is returned to any
     * fragment of that activity that asks for it the same way.
     */
    private val viewModel: LoginViewModel by activityViewModels()
    /**
     * Read lazily on first use. requireArguments throws if the fragment was started without
     * arguments, such as those built by LoginBadgeFragmentDirections.
     */
    private val email: String by lazy { LoginCreatePasswordFragmentArgs.fromBundle(requireArguments()).email }
    private val badgeId: String by lazy { LoginCreatePasswordFragmentArgs.fromBundle(requireArguments()).badgeId }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoginCreatePasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        applyTheme()
        setupViews()
        observeViewModel()
        setupListeners()
    }

    private fun applyTheme() {
        applyTypeface(App.instance.latoBold, binding.titleText, binding.submitButton)
        applyTypeface(App.instance.latoRegular, binding.subtitleText, binding.createPasswordField, binding.repeatPasswordField, binding.errorText, binding.footerText)
    }

    private fun setupViews() {
        binding.root.applyInsets()

        binding.createPasswordField.setupPasswordInput()
        binding.repeatPasswordField.setupPasswordInput()

        binding.submitButton.show()
        binding.backButton.applyBackStyle()
        // Submit starts off. It is turned on only by resetErrors, which runs on field edits once
        // both fields hold text.
        setSubmitEnabled(false)

        binding.createPasswordField.applyStandardStyle()
        binding.repeatPasswordField.applyStandardStyle()
    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.helpButton.setOnClickListener {
            openWebView()
        }

        binding.submitButton.setOnClickListener {
            onSubmitClicked()
        }

        binding.repeatPasswordField.onActionDone {
            onSubmitClicked()
        }

        binding.createPasswordField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The check skips edits where the replaced and inserted lengths are equal. For
                // example, swapping one character for another (before 1, count 1) leaves a shown
                // error in place.
                if (before != count) resetErrors()
            }
        })

        binding.repeatPasswordField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (before != count) resetErrors()
            }
        })
    }

    /**
     * Submitting only calls submitNewPassword; createAccount runs later, when passwordAcceptedState
     * emits.
     */
    private fun onSubmitClicked() {
        val password = binding.createPasswordField.text.toString()
        binding.createPasswordField.hideKeyboard()
        // validatePasswords shows or clears the error on screen. The takeIf below applies the same
        // rule again to decide whether to send the password.
        validatePasswords(password, binding.repeatPasswordField.text.toString())
        // Only a non-blank password that matches the repeated one is sent on
        val validPass = binding.createPasswordField.text.toString()
            .takeIf { it.isNotBlank() && it == binding.repeatPasswordField.text.toString() }

        // Example: "abc" and "abc" are sent on. "abc" and "abd" differ, and "  " and "  " are
        // blank, so both cases show the translated error message.
        if (validPass != null) {
            viewModel.submitNewPassword(binding.createPasswordField.text.toString())
        } else {
            // If translations has no value yet, the message is empty, but the fields still get the
            // error border and submit is disabled.
            showError(viewModel.translations.value?.errorMessage ?: "")
        }
    }

    private fun observeViewModel() {
        viewModel.translations.observe(viewLifecycleOwner) {
            showLabels(it)
        }
        viewModel.accessState.observe(viewLifecycleOwner) {
            loadLogo(it)
        }
        // These observers chain the steps. An accepted password starts createAccount, and a
        // created account leads to navigateToLogin.
        viewModel.passwordAcceptedState.observeOnce(viewLifecycleOwner) {
            submitPassword()
        }
        // Rejections of the password and failures of account creation are both shown through
        // showError.
        viewModel.passwordErrorState.observeOnce(viewLifecycleOwner) {
            showError(it)
        }
        viewModel.accountCreatedState.observeOnce(viewLifecycleOwner) {
            navigateToLogin()
        }
        viewModel.createAccountError.observeOnce(viewLifecycleOwner) {
            showError(it)
        }
    }

    private fun loadLogo(url: String?) {
        ImageLoader.loadImage(binding.topLogo, url)
    }

    /**
     * errorText gets the translated message here as well, so it already holds text before
     * showError ever runs.
     */
    private fun showLabels(translations: Labels) = with(binding) {
        titleText.text = translations.title
        subtitleText.text = translations.subtitle
        submitButton.text = translations.submitLabel
        errorText.text = translations.errorMessage
        footerText.text = translations.footerText
        createPasswordField.hint = translations.passwordHint
        repeatPasswordField.hint = translations.repeatPasswordHint
    }

    private fun openWebView() {
        findNavController().navigateSafely(
            LoginCreatePasswordFragmentDirections.actionLoginCreatePasswordFragmentToWebViewFragment(
                viewModel.supportUrl
            )
        )
    }

    /**
     * Example: "passwords differ" is shown as "Passwords differ". titlecase uses the device's
     * default locale, and an empty message stays empty.
     */
    private fun showError(errorMessage: String) = with(binding) {
        setSubmitEnabled(false)
        errorText.text = errorMessage.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        errorText.visibility = View.VISIBLE
        createPasswordField.background = ResourcesCompat.getDrawable(resources, R.drawable.edit_text_borders_error, null)
        repeatPasswordField.background = ResourcesCompat.getDrawable(resources, R.drawable.edit_text_borders_error, null)
    }

    /**
     * Submit is enabled only when both fields are non-empty. The length is checked untrimmed, so a
     * single space counts. The binding is returned so the valid branch of validatePasswords has a
     * value.
     */
    private fun resetErrors(): LoginCreatePasswordBinding {
        if (binding.errorText.visibility == View.VISIBLE) binding.errorText.visibility = View.GONE
        setSubmitEnabled(binding.createPasswordField.text.toString().isNotEmpty() && binding.repeatPasswordField.text.toString().isNotEmpty())
        binding.createPasswordField.background = ResourcesCompat.getDrawable(resources, R.drawable.edit_text_borders, null)
        binding.repeatPasswordField.background = ResourcesCompat.getDrawable(resources, R.drawable.edit_text_borders, null)
        return binding
    }

    private fun submitPassword() {
        // The password is read from the field at the moment acceptance arrives, not captured at
        // submit time.
        viewModel.createAccount(email, binding.createPasswordField.text.toString(), badgeId)
    }

    private fun navigateToLogin() {
        findNavController().navigate(LoginCreatePasswordFragmentDirections.actionLoginCreatePasswordFragmentToLoginFragment())
    }

    /**
     * The return type is Any because one branch yields the binding and the other Unit.
     * onSubmitClicked ignores the result.
     */
    private fun validatePasswords(password: String, repeatPassword: String): Any {
        return if (password.isNotBlank() && password == repeatPassword) {
            resetErrors()
        } else {
            showError(viewModel.translations.value?.errorMessage ?: "")
        }
    }

    /**
     * isEnabled is set in both branches alongside show or setDisabled, so clickability follows the
     * argument.
     */
    private fun setSubmitEnabled(enabled: Boolean) = with(binding) {
        if (enabled) {
            submitButton.isEnabled = true
            submitButton.show()
        } else {
            submitButton.isEnabled = false
            submitButton.setDisabled()
        }
    }
}
