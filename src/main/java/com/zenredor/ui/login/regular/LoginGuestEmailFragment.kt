package com.zenredor.ui.login.regular

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import binding.LoginGuestEmailBinding
import app.connectivity.ImageLoader
import app.ui.applyInsets
import app.ui.TypefaceApplier.applyTypeface
import app.ui.setDisabled
import app.ui.enable
import app.ui.hide
import app.ui.hideKeyboard
import app.ui.htmlToSpanned
import app.ui.navigateSafely
import app.ui.observeOnce
import app.ui.onActionDone
import app.ui.setSelection
import app.ui.focusAndShowKeyboard
import app.ui.show
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.login.LoginViewModel
import com.zenredor.ui.login.*
import app.badge.Labels

class LoginGuestEmailFragment : BaseLoginFragment() {
    private val viewModel: LoginViewModel by activityViewModels()
    private lateinit var binding: LoginGuestEmailBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoginGuestEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The submit button is disabled last, so it starts disabled even with restored text, because
     * adding the watcher does not fire it. Only a later non-blank edit enables it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupView()
        observeViewModel()
        setupListeners()
        disableSubmitButton()
    }

    private fun setupView() = binding.apply {
        applyTypefaces()
        updateGuestLabel()
        root.applyInsets()
        emailField.focusAndShowKeyboard()
        emailField.setSelection()
    }

    private fun setupListeners() = binding.apply {
        backButton.setOnClickListener { activity?.onBackPressed() }
        nextButton.setOnClickListener { navigateToConfirm() }
        submitButton.setOnClickListener { submitEmail() }
        guestButton.setOnClickListener { viewModel.checkSession() }
        emailField.onActionDone { submitEmail() }
        emailField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-blank edit hides the error, restores the normal background and
                // re-enables submit. Clearing the field disables submit again.
                if (!s.isNullOrBlank()) clearErrorAndEnableButton() else disableSubmitButton()
            }
        })
        footer.privacyLink.setOnClickListener { navigateToPrivacyPage() }
        footer.supportLink.setOnClickListener { navigateToSupportPage() }
        footer.termsLink.setOnClickListener { navigateToTermsPage() }
    }

    private fun observeViewModel() = viewModel.apply {
        translations.observe(viewLifecycleOwner) { bindAccountDetails(it) }
        accessState.observe(viewLifecycleOwner) { loadTopLogo(it) }
        // Success and both error streams use observeOnce, unlike the plain observe calls around
        // them.
        loginSuccessStateLive.observeOnce(viewLifecycleOwner) { navigateToNext() }
        emailErrorState.observeOnce(viewLifecycleOwner) { showError(it) }
        loginErrorMessage.observeOnce(viewLifecycleOwner) { showError(it) }
        // The guest button's enabled state follows ssoLoginState after the enable() call in
        // updateGuestLabel.
        ssoLoginState.observe(viewLifecycleOwner) { binding.guestButton.isEnabled = it }
    }

    private fun showError(message: String?) = binding.apply {
        // A null message falls back to the translated error text, which is itself null before
        // translations load.
        errorText.text = message ?: viewModel.translations.value?.errorMessage
        errorText.visibility = View.VISIBLE
        emailField.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_edit_text_error, null)
        // Submit stays disabled after an error until the user edits the field.
        disableSubmitButton()
    }

    private fun applyTypefaces() = binding.apply {
        applyTypeface(
            App.requireInstance().latoBold,
            titleText,
            submitButton,
            guestButton
        )
        applyTypeface(
            App.requireInstance().latoRegular,
            emailField,
            subtitleText,
            errorText,
            footer.footerNameText
        )
    }

    private fun loadTopLogo(url: String?) {
        ImageLoader.loadImage(binding.topLogo, url)
    }

    private fun bindAccountDetails(account: Labels) = binding.apply {
        titleText.text = account.displayName
        subtitleText.text = account.subtitle
        emailField.hint = account.emailHint
        submitButton.text = account.buttonText
        footer.footerNameText.text = account.footerHtml.htmlToSpanned()
        // Footer links are joined with " | " separators
        val privacyText = account.privacyName
        // Example with privacy "Privacy", company "Help", terms "Terms" and an IdP issuer:
        // "Privacy", " | Help ", " | Terms ". A blank privacy name drops the leading separator.
        val supportText = (if (account.privacyName.isNotBlank()) " | " else "") + account.companyName + " "
        // Without an IdP issuer the terms link text is empty.
        val termsText = if (viewModel.hasIdpIssuer()) " | " + account.termsName + " " else ""
        footer.privacyLink.text = privacyText
        footer.supportLink.text = supportText
        footer.termsLink.text = termsText
    }

    private fun navigateToNext() {
        findNavController().navigateSafely(LoginGuestEmailFragmentDirections.actionToNext())
    }

    private fun navigateToConfirm() {
        findNavController().navigateSafely(
            LoginGuestEmailFragmentDirections.actionToConfirm(viewModel.supportUrl)
        )
    }

    private fun navigateToPrivacyPage() {
        findNavController().navigateSafely(
            LoginGuestEmailFragmentDirections.actionToWebPage(
                viewModel.properties.privacyUrl(),
                viewModel.translations.value?.privacyName ?: ""
            )
        )
    }

    private fun navigateToSupportPage() {
        findNavController().navigateSafely(
            LoginGuestEmailFragmentDirections.actionToWebPage(
                viewModel.properties.supportUrl(),
                viewModel.translations.value?.companyName ?: ""
            )
        )
    }

    private fun navigateToTermsPage() {
        findNavController().navigateSafely(
            LoginGuestEmailFragmentDirections.actionToWebPage(
                viewModel.properties.termsUrl(),
                viewModel.translations.value?.termsName ?: ""
            )
        )
    }

    private fun submitEmail() = with(binding) {
        // Blank input is ignored and the keyboard stays open. Other text is passed untrimmed.
        emailField.text.toString().takeIf(String::isNotBlank)?.let {
            emailField.hideKeyboard()
            viewModel.checkEmailAvailability(it)
        }
    }

    private fun updateGuestLabel() = binding.apply {
        submitButton.show()
        // hide() is overridden two lines below, so only isDebugMode decides visibility. The
        // divider mirrors it.
        guestButton.hide()
        guestButton.enable()
        // The label is read once at setup, and translations observed later do not update it.
        guestButton.text = viewModel.translations.value?.guestLabel
        guestButton.visibility = if (viewModel.isDebugMode) View.VISIBLE else View.GONE
        guestDivider.visibility = guestButton.visibility
    }

    private fun disableSubmitButton(): Button = binding.submitButton.apply {
        isEnabled = false
        setDisabled()
    }

    private fun clearErrorAndEnableButton() = binding.apply {
        if (errorText.isVisible) {
            errorText.isVisible = false
        }
        submitButton.isEnabled = true
        submitButton.show()
        emailField.background =
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.bg_edit_text,
                null
            )
    }
}
