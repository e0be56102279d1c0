/*
 * Drives a badge-ID entry screen: it takes the typed ID, hands it to the shared activity-scoped
 * LoginViewModel for verification, and reacts to the result by moving on or showing a translated
 * error. The view model's LiveData supply the labels, the logo URI, the verification result, login
 * errors and a flag for the reminder flow. A text watcher toggles the submit button and error
 * styling as the user types, and showError is how every failure reaches the UI. The badgeId
 * navigation argument is read lazily and is forwarded to the reminder request and to each outgoing
 * navigation.
 */
package com.zenredor.ui.login.badge

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.binding.LoginBadgeBinding
import app.connectivity.ImageLoader
import app.ui.TypefaceApplier
import app.ui.ViewUtils
import app.ui.WidgetUtils
import app.ui.observeOnce
import app.ui.observeSingle
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.login.LoginViewModel
import com.zenredor.ui.login.*
import com.zenredor.ui.login.regular.BaseLoginFragment
import authresult.BadgeResultStatus
import app.badge.Labels

/**
 * Badge ID input screen.
 * Verifies the entered badge ID and navigates to the result screen.
 */
class LoginBadgeFragment : BaseLoginFragment() {

    /**
     * Assigned in onCreateView, so it must not be touched before the view exists.
     */
    private lateinit var binding: LoginBadgeBinding
    /**
     * Scoped to the activity, so state and results are shared with the other login fragments
     * hosted there.
     */
    private val viewModel by activityViewModels<LoginViewModel>()
    /**
     * Lazy, so the arguments are read on first use rather than at construction, when they may not
     * be attached yet.
     */
    private val badgeId by lazy {
        readBadgeIdArgument(this)
    }

    // --- Lifecycle ---

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoginBadgeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        observeViewModel()
        setupListeners()
        // Runs last so the button starts disabled whatever the earlier setup did; only non-blank
        // input enables it again.
        disableSubmitButton()
    }

    // --- Observers ---

    private fun observeViewModel() {
        // The translations also supply the error strings that handleResult reads later through
        // translations.value.
        viewModel.translations.observe(viewLifecycleOwner) { onBadgeUpdated(it) }
        viewModel.accessState.observe(viewLifecycleOwner) { onLogoLoaded(it) }
        viewModel.badgeVerificationState.observeOnce(viewLifecycleOwner) { handleResult(it) }
        viewModel.loginErrorMessage.observeOnce(viewLifecycleOwner) { showError(it) }
        viewModel.resetSentState.observeSingle(viewLifecycleOwner) { navigate ->
            if (navigate) {
                // Passes the navigation argument on, not the text typed in the field.
                findNavController().navigate(LoginBadgeFragmentDirections.actionLoginBadgeFragmentToLoginEmailLinkFragment(badgeId))
            }
        }
    }

    // --- Setup ---

    private fun setupViews() {
        applyTheme()
        WidgetUtils.applyInsets(binding.root)
        WidgetUtils.focusAndShowKeyboard(binding.badgeIdField)
        ViewUtils.animateIn(binding.submitButton)
        ViewUtils.animateIn(binding.backButton)
        // Input is configured after the keyboard is requested; both act on the same field.
        WidgetUtils.configureInput(binding.badgeIdField)
    }

    private fun applyTheme() {
        TypefaceApplier.applyTypeface(
            App.requireInstance().latoBold,
            binding.titleText,
            binding.submitButton
        )
        TypefaceApplier.applyTypeface(
            App.requireInstance().latoRegular,
            binding.badgeIdField,
            binding.subtitleText,
            binding.errorText,
            binding.descriptionText,
            binding.refreshButton
        )
    }

    // --- Actions ---

    private fun submitBadgeId() {
        WidgetUtils.hideKeyboard(binding.badgeIdField)
        // This local value is the typed text and shadows the property; the property is reached as
        // this.badgeId on the next lines.
        val badgeId = binding.badgeIdField.text.toString()
        // Blank or whitespace-only input is dropped without calling the view model.
        if (badgeId.isNotBlank()) {
            viewModel.verifyBadge(badgeId, this.badgeId)
        }
    }

    private fun setupListeners() {
        binding.apply {
            backButton.setOnClickListener(::onBackClick)
            helpButton.setOnClickListener(::onHelpClick)
            refreshButton.setOnClickListener(::onReminderClick)
            submitButton.setOnClickListener(::onSubmitClick)

            WidgetUtils.setOnImeAction(
                badgeIdField,
                ::onTextSubmitAction
            )

            badgeIdField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // resetErrorState returns Unit, which is non-null, so the elvis branch runs only
                // when s is null or blank. For example, typing "A" enables the button, and
                // deleting it back to "" disables it.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.takeIf { it.isNotBlank() }
                        ?.let {
                            // Runs on every non-blank change, so the button animation is replayed
                            // on each keystroke.
                            resetErrorState()
                        } ?: disableSubmitButton()
                }
            })
        }
    }

    private fun onReminderClick(view: View) {
        sendBadgeReminder()
    }

    private fun onSubmitClick(view: View) {
        submitBadgeId()
    }

    private fun onTextSubmitAction(view: View) =
        submitBadgeId()

    private fun onBackClick(view: View) {
        // Does nothing if the fragment is no longer attached to an activity.
        activity?.onBackPressed()
    }

    private fun onHelpClick(view: View) {
        openHelp()
    }

    private fun openHelp() {
        WidgetUtils.navigateSafely(
            findNavController(),
            LoginBadgeFragmentDirections.actionLoginBadgeFragmentToWebViewFragment(viewModel.supportUrl)
        )
    }

    private fun sendBadgeReminder() {
        // The badge-ID argument is sent as the email parameter, and the flag marks the request as
        // a badge reminder.
        viewModel.requestPasswordReset(
            email = this.badgeId,
            badgeReminder = true
        )
    }

    private fun handleResult(result: Pair<BadgeResultStatus, Any>) {
        when(result.first) {
            // Only "verified" results should leave this screen
            BadgeResultStatus.VERIFIED -> {
                // The second element of the pair is treated as a String and passed on as the
                // destination badge ID.
                navigateToResult(result.second as String)
            }
            BadgeResultStatus.BADGE_NOT_FOUND -> {
                showError(
                    error = viewModel.translations.value?.notFoundMessage.orEmpty()
                )
            }
            BadgeResultStatus.BADGE_CLAIMED -> {
                showError(
                    error = viewModel.translations.value?.claimedMessage.orEmpty()
                )
            }
            BadgeResultStatus.ERROR_NETWORK -> {
                showError(
                    error = viewModel.translations.value?.networkErrorMessage.orEmpty()
                )
            }
            else -> {
                
            }
        }
    }

    // --- UI helpers ---

    private fun onLogoLoaded(uri: String?) {
        ImageLoader.loadImage(binding.topLogo, uri)
    }

    private fun onBadgeUpdated(badge: Labels) {
        binding.apply {
            titleText.text = badge.title
            subtitleText.text = badge.subtitle
            descriptionText.text = badge.description
            refreshButton.text = badge.refreshLabel
            submitButton.text = badge.submitLabel
            badgeIdField.hint = badge.badgeHint
        }
    }

    /**
     * Also disables submit, so the button stays off until the next non-blank text change calls
     * resetErrorState.
     */
    private fun showError(error: String) {
        disableSubmitButton()
        binding.apply {
            errorText.text = error
            errorText.visibility = View.VISIBLE
            // Swapped back to bg_input_normal by resetErrorState.
            badgeIdField.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_input_error, null)
        }
    }

    private fun navigateToResult(destination: String) {
        WidgetUtils.navigateSafely(
            findNavController(),
            LoginBadgeFragmentDirections.actionLoginBadgeFragmentToLoginCreatePasswordFragment(email = badgeId, badgeId = destination)
        )
    }

    private fun resetErrorState() {
        binding.apply {
            // The visibility check keeps the error text hidden when it is already gone.
            if (errorText.isVisible) {
                errorText.visibility = View.GONE
            }
            submitButton.isEnabled = true
            ViewUtils.animateIn(submitButton)
            badgeIdField.background = ResourcesCompat.getDrawable(resources, R.drawable.bg_input_normal, null)
        }
    }

    private fun disableSubmitButton(): Button {
        binding.apply {
            submitButton.isEnabled = false
            WidgetUtils.setPadding(submitButton)

            return submitButton
        }
    }

    private fun readBadgeIdArgument(fragment: Fragment): String {
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments.
        val args = fragment.requireArguments()
        val safeArgs = LoginBadgeFragmentArgs.fromBundle(args)
        return safeArgs.badgeId
    }

}
