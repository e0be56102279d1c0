/*
 * Runs the single sign-on email-and-password login screen. It styles and labels the views from the
 * view model's translations, shows the logo from accessState, and passes a non-blank email and
 * password to the shared LoginViewModel. Any counted edit in either field runs refreshForm, which
 * clears the error display and enables submitButton only when both fields hold text. A login error
 * from the view model disables the button and switches both fields to the error background.
 * onViewCreated wires views, observers and listeners, then forces submitButton into its disabled
 * look.
 */
package com.zenredor.ui.login.ssopass

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.login.LoginViewModel
import com.zenredor.ui.login.*
import app.base.BaseFragment
import app.binding.LoginSsoPasswordBinding
import app.connectivity.ImageLoader
import app.badge.Labels
import app.ui.applyInsets
import app.ui.TypefaceApplier.applyTypeface
import app.ui.setDisabled
import app.ui.focusAndShowKeyboard
import app.ui.hideKeyboard
import app.ui.htmlToSpanned
import app.ui.navigate
import app.ui.observeOnce
import app.ui.setInputType
import app.ui.onActionDone
import app.ui.show

class LoginSsoPasswordFragment : BaseFragment() {

    private lateinit var binding: LoginSsoPasswordBinding
    /**
     * All three producers point at the activity. This fragment therefore gets the activity-scoped
     * LoginViewModel, with its translations, accessState, properties and supportUrl, and any other
     * fragment scoping it to the same activity sees the same instance.
     */
    private val viewModel: LoginViewModel by viewModels(
        ownerProducer = { requireActivity() },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = LoginSsoPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        observeViewModel()
        setupListeners()
        // Runs after the listeners are set, so submitButton starts disabled and only refreshForm can enable
        // it.
        hideSubmitButton()
    }

    /**
     * Both fields share this watcher, and it refreshes only when the replaced and inserted lengths
     * differ. Typing one letter gives before 0 and count 1, so the form refreshes. Replacing one
     * selected letter with another gives before 1 and count 1, so it is skipped and any error
     * display stays.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (before != count) {
                refreshForm()
            }
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    private fun initViews() {
        binding.run {
            applyThemeColors()
            root.applyInsets()
            emailField.focusAndShowKeyboard()
            passwordField.focusAndShowKeyboard()
            submitButton.show()
            backButton.show()
            setInputType(emailField)
            setInputType(passwordField)
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            translations.observe(viewLifecycleOwner) { bindScreenContent(it) }
            accessState.observe(viewLifecycleOwner) { loadLogo(it) }
            // Each error message delivered here goes to showError, replacing the loginErrorText
            // label set in bindScreenContent.
            loginErrorMessage.observeOnce(
                viewLifecycleOwner
            ) { showError(it) }
        }
    }

    private fun setupListeners() {
        binding.run {
            // Does nothing once the fragment is detached, because activity is then null.
            backButton.setOnClickListener { activity?.onBackPressed() }
            helpButton.setOnClickListener { openSupport() }
            submitButton.setOnClickListener { submitLogin() }
            // submitLogin never reads submitButton's state, so this path relies only on its own
            // blank check.
            passwordField.onActionDone { submitLogin() }
            emailField.addTextChangedListener(textWatcher)
            passwordField.addTextChangedListener(textWatcher)
        }
    }

    private fun bindScreenContent(badge: Labels) {
        binding.run {
            // ifBlank also treats a whitespace-only translation as missing and uses the bundled
            // string.
            titleText.text = badge.ssoPasswordTitle().ifBlank { getString(R.string.SSO_PASSWORD_DEFAULT_TITLE) }
            // Only the fallback has [community_name] replaced by the app name; a translated
            // disclaimer is parsed as HTML unchanged. LinkMovementMethod then makes its links
            // tappable, tinted with the app color.
            disclaimerText.text = badge.ssoPasswordDisclaimer().ifBlank {
                getString(R.string.SSO_PASSWORD_DEFAULT_DISCLAIMER).replace(
                    "[community_name]",
                    viewModel.properties.appName
                )
            }.htmlToSpanned()
            disclaimerText.setLinkTextColor(viewModel.properties.color())
            disclaimerText.movementMethod = LinkMovementMethod.getInstance()
            submitButton.text = badge.ssoPasswordButton()
            // The hint choice is made again on every translations update, using isSsoAvailable at
            // that moment.
            emailField.hint = if (viewModel.isSsoAvailable) badge.ssoEmailHint() else badge.emailHint()
            passwordField.hint = badge.passwordHint()
            errorText.text = badge.loginErrorText()
        }
    }

    private fun showError(message: String?) {
        // The error state lasts until the next counted edit, when refreshForm hides errorText and restores
        // both backgrounds.
        disableSubmitButton()
        binding.run {
            // A null message leaves errorText empty but still visible.
            errorText.text = message ?: ""
            errorText.visibility = View.VISIBLE

            passwordField.background = ResourcesCompat.getDrawable(resources, R.drawable.element_bg_input_error_no_corners, null)
            emailField.background = ResourcesCompat.getDrawable(resources, R.drawable.element_bg_input_error_no_corners, null)
        }
    }

    private fun submitLogin() = binding.apply {
        passwordField.hideKeyboard()
        // Both emailField and passwordField must be non-blank, so whitespace-only counts as empty. Otherwise nothing is
        // sent and no error is shown.
        val email = emailField.text.toString().takeIf { it.isNotBlank() && passwordField.text.toString().isNotBlank() }
        email?.let {
            viewModel.loginWithSsoEmail(it, passwordField.text.toString())
        }
    }

    private fun loadLogo(url: String?) {
        ImageLoader.loadImage(binding.logoImage, url)
    }

    private fun refreshForm() = binding.apply {
        if (errorText.isVisible) {
            errorText.isVisible = false
        }

        // Only checks that both passwordField and emailField are non-empty; no email format is checked.
        val hasValidEmail = passwordField.text.toString().isNotEmpty() && emailField.text.toString().isNotEmpty()
        // For example, email "a" with an empty password gives false, so the button stays disabled
        // and faded.
        setSubmitEnabled(hasValidEmail)

        // Both fields return to the normal border on every counted edit, even when no error was
        // shown.
        passwordField.background = ResourcesCompat.getDrawable(resources, R.drawable.element_bg_input_background_border, null)
        emailField.background = ResourcesCompat.getDrawable(resources, R.drawable.element_bg_input_background_border, null)
    }

    /** Navigation **/

    private fun openSupport() = navigate(
        findNavController(),
        SsoPassFragmentDirections.toWebView(viewModel.supportUrl)
    )

    /** UI States **/

    private fun applyThemeColors() = binding.apply {
        applyTypeface(
            App.requireInstance().latoBold, titleText, submitButton
        )

        applyTypeface(
            App.requireInstance().latoRegular, disclaimerText, emailField, passwordField, errorText
        )
    }

    /**
     * Keeps isEnabled and visibility in step: enabling shows submitButton, disabling fades it out.
     */
    private fun setSubmitEnabled(enabled: Boolean) = binding.submitButton.apply {
        when (enabled) {
            true -> {
                isEnabled = true
                show()
            }

            false -> {
                isEnabled = false
                setDisabled()
            }
        }
    }

    /**
     * Called only from onViewCreated and does the same steps as disableSubmitButton.
     */
    private fun hideSubmitButton() = binding.submitButton.apply {
        isEnabled = false
        setDisabled()
    }

    private fun disableSubmitButton() = binding.submitButton.apply {
        isEnabled = false
        setDisabled()
    }

    companion object

}
