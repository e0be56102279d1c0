/*
 * Runs the email step of login. The user types an address, and submitting it passes the text to
 * the shared view model's checkEmailRegistered. The result comes back through two streams.
 * errorMessage carries the email and an EmailCheckStatus, which either shows an inline error or
 * opens the email-link screen. registeredEmail opens the password step. A text watcher ties the
 * submit button to the field: blank text disables it, and any other text clears a shown error and
 * enables it again. Translated labels and the logo URL also come from the view model.
 */
package com.zenredor.ui.login.regular

import account.EmailCheckStatus
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.login.LoginViewModel
import com.zenredor.ui.login.*
import databinding.FragmentLoginEmailBinding
import app.connectivity.ImageLoader
import app.badge.Labels
import app.ui.animateLayout
import app.ui.TypefaceApplier.applyTypeface
import app.ui.show
import app.ui.setDisabled
import app.ui.hideKeyboard
import app.ui.navigateSafely
import app.ui.observeOnce
import app.ui.onActionDone
import app.ui.requestInputFocus
import app.ui.focusAndShowKeyboard

class LoginEmailFragment : BaseLoginFragment() {
    /**
     * Scoped to the activity, so every login fragment in that activity shares this instance and
     * its LiveData values.
     */
    private val viewModel: LoginViewModel by activityViewModels()
    private lateinit var binding: FragmentLoginEmailBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        observeViewModel()
        setupListeners()
        // Runs after setupViews calls submitButton.show(), so the button starts disabled until the
        // user types something that is not blank.
        disableSubmitButton()
    }

    /**
     * Used at start, when the field becomes blank, on submit and after an error.
     */
    private fun disableSubmitButton() = binding.submitButton.apply {
        isEnabled = false
        setDisabled()
    }

    /**
     * Runs on every text change that leaves non-blank text, so one keystroke after an error hides
     * the message and restores the normal field background.
     */
    private fun resetErrorState() = with(binding) {
        if (errorText.isVisible) {
            errorText.isVisible = false
        }
        submitButton.isEnabled = true
        submitButton.show()
        emailField.background =
            ResourcesCompat.getDrawable(resources, R.drawable.bg_login_email, null)
    }

    /**
     * Whitespace-only input such as "   " is ignored. The text is sent untrimmed.
     */
    private fun submitEmail() {
        binding.emailField
            .text
            .toString()
            .takeIf { it.isNotBlank() }
            ?.let {
                // The button is disabled before the check starts so it can't be pressed again
                // while the check runs. Only the next text change re-enables it.
                disableSubmitButton()
                binding.emailField.hideKeyboard()
                viewModel.checkEmailRegistered(it)
            }
    }

    private fun openSupport() {
        findNavController().navigateSafely(LoginNavDirections.toSupport(viewModel.supportUrl))
    }

    private fun applyAppTheme() = with(binding) {
        applyTypeface(App.instance.latoBold, titleText, submitButton)
        applyTypeface(App.instance.latoRegular, emailField, descriptionText, errorText)
    }

    private fun setupListeners() = with(binding) {
        backButton.setOnClickListener { activity?.onBackPressed() }
        supportButton.setOnClickListener { openSupport() }
        submitButton.setOnClickListener { submitEmail() }
        emailField.onActionDone { submitEmail() }
        emailField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // The other two callbacks are empty because only the current text matters here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrBlank()) {
                    resetErrorState()
                } else {
                    disableSubmitButton()
                }
            }
        })
    }

    private fun observeViewModel() = with(viewModel) {
        translations.observe(viewLifecycleOwner) { updateUi(it) }
        // The value is a pair: the email that was checked and the status the check returned.
        errorMessage.observeOnce(viewLifecycleOwner) { onEmailCheckResult(it) }
        accessState.observe(viewLifecycleOwner) { onLogoUrlChanged(it) }
        registeredEmail.observeOnce(viewLifecycleOwner) { openPasswordStep(it) }
    }

    /**
     * The status picks the outcome. EMAIL_NOT_FOUND shows the user-not-found text.
     * EMAIL_FOUND_NOT_ACTIVATED opens the link screen with the email from the pair. UNKNOWN and
     * TOO_MANY_REQUESTS both show the general error text. Any other status does nothing.
     */
    private fun onEmailCheckResult(result: Pair<String, EmailCheckStatus>) {
        when (result.second) {
            EmailCheckStatus.EMAIL_NOT_FOUND -> showError(viewModel.translations.value?.userNotFoundMessage())
            EmailCheckStatus.EMAIL_FOUND_NOT_ACTIVATED ->
                findNavController().navigate(LoginNavDirections.toEmailLink(result.first))
            EmailCheckStatus.UNKNOWN -> showError()
            EmailCheckStatus.TOO_MANY_REQUESTS -> showError(viewModel.translations.value?.errorMessage)
            else -> Unit
        }
    }

    // Without a message, the translated default error text is shown.
    private fun showError(message: String? = viewModel.translations.value?.errorMessage) = with(binding) {
        // If no translations have loaded, the message is null and the error box shows with empty
        // text.
        errorText.text = message
        errorText.visibility = View.VISIBLE
        emailField.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_login_error, null)
        disableSubmitButton()
    }

    private fun onLogoUrlChanged(url: String?) = with(binding) {
        ImageLoader.loadImage(topLogo, url)
    }

    private fun openPasswordStep(email: String) {
        findNavController().navigate(LoginNavDirections.toPassword(email))
    }

    private fun updateUi(translations: Labels) {
        binding.titleText.text = translations.heading
        // Every "[event_name]" token is replaced. For example, "Join [event_name] now" with
        // appName "Expo" becomes "Join Expo now".
        binding.descriptionText.text = translations.body.replace("[event_name]", viewModel.properties.appName)
        binding.emailField.hint = translations.emailHint
        binding.submitButton.text = translations.buttonLabel
    }

    private fun setupViews() = with(binding) {
        applyAppTheme()

        root.animateLayout()

        // Focus is requested first so the keyboard opens on the email field.
        emailField.requestInputFocus()
        submitButton.show()

        emailField.focusAndShowKeyboard()
    }

    companion object
}
