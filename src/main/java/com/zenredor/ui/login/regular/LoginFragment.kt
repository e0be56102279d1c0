/*
 * Login screen on an activity-scoped LoginViewModel. Setup runs in a fixed order: inflate the
 * binding, apply styling and initial visibility, attach observers, then click listeners. Observers
 * fill the labels from translations and load the logo from accessState. They open the SSO dialog
 * once per ssoDialogState emission and navigate to start once per eventPickState emission. The
 * login button picks a navigator by the view model's login mode when the network is up, and the
 * dialog callbacks pass tokens back to the view model.
 */
package com.zenredor.ui.login.regular

import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import at.intros.api.commons.NetworkUtils
import com.zenredor.App
import com.zenredor.ui.launcher.LauncherViewModel.LoginMode
import com.zenredor.ui.login.LoginViewModel
import com.zenredor.ui.login.*
import databinding.LoginBinding
import app.connectivity.ImageLoader
import app.badge.Labels
import sso.SsoLoginDialog
import app.ui.ViewUtils
import app.ui.applyInsets
import app.ui.TypefaceApplier.applyTypeface
import app.ui.enableLinks
import app.ui.htmlToSpanned
import app.ui.navigate
import app.ui.observeOnce
import app.ui.showToast

class LoginFragment : Fragment(), SsoLoginDialog.Callback {

    /**
     * Assigned in onCreateView, so every helper below must run after that; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: LoginBinding

    /**
     * activityViewModels returns the activity's instance, so this state is shared with other
     * fragments of the same activity rather than recreated per fragment.
     */
    private val viewModel by activityViewModels<LoginViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are styled and their visibility set before observers attach, so label binding and
        // the divider rules work on views that are already configured.
        view.setupViews()
        view.observeViewModel()
        view.setupClickListeners()
    }

    //region Lifecycle / init (grouped)
    private fun View.setupViews() {
        applyTypefaces()
        applyWindowInsets()
        showLinkTexts()
        updateVisibility()
    }
    //endregion

    //region Init helpers
    private fun View.setupClickListeners() {
        binding.loginButton.setOnClickListener(onLoginClickListener)
        binding.ssoButton.setOnClickListener(onSsoClickListener)
        binding.links.privacyPolicy.setOnClickListener(onPrivacyClickListener)
        binding.links.termsAndCo.setOnClickListener(onTermsClickListener)
        binding.links.imprint.setOnClickListener(onImprintClickListener)
    }

    private fun View.updateVisibility() {
        val links = binding.links
        // Both buttons are shown here, but the SSO button's visibility is decided again a few
        // lines below.
        ViewUtils.show(binding.loginButton)
        ViewUtils.show(binding.ssoButton)
        ViewUtils.makeFocusable(binding.ssoButton)
        // Dividers start hidden; bindPrivacyLinks shows each one only once the texts on both its
        // sides are known.
        ViewUtils.hideAll(
            links.privacyTermsDivider,
            links.termsImprintDivider
        )
        // Overrides the show above. For example, biometric false and debug true gives VISIBLE,
        // while both false gives GONE.
        binding.ssoButton.visibility =
            if (viewModel.isBiometricEnabled || viewModel.isDebugMode) View.VISIBLE else View.GONE
    }

    private fun showLinkTexts() {
        enableLinks(binding.links.privacyPolicy)
        enableLinks(binding.links.termsAndCo)
        enableLinks(binding.links.imprint)
    }

    private fun View.applyWindowInsets() {
        binding.root.applyInsets()
    }

    private fun View.applyTypefaces() {
        applyTypeface(
            App.requireInstance().latoBold,
            binding.infoText,
            binding.loginButton,
            binding.ssoButton
        )
        applyTypeface(App.requireInstance().latoRegular, binding.links.legalText)
    }
    //endregion

    //region State observers
    private fun View.observeViewModel() {
        with(viewModel) {
            translations.observe(viewLifecycleOwner) { it.bindLoginDetails() }
            accessState.observe(viewLifecycleOwner) { loadLogo(it) }
            // observeOnce, unlike the two observers above, reacts to a single emission, so the
            // dialog and the navigation are not triggered repeatedly.
            ssoDialogState.observeOnce(viewLifecycleOwner) { onSsoResult(it) }
            eventPickState.observeOnce(viewLifecycleOwner) { navigateToStart() }
        }
    }

    private fun Labels.bindLoginDetails() {
        binding.loginButton.text = loginText
        binding.links.legalText.text = legalText.htmlToSpanned()
        binding.infoText.text = buildFormattedText()
        binding.infoText.movementMethod = LinkMovementMethod.getInstance()
        binding.infoText.setLinkTextColor(viewModel.getProperties().linkColor)
        // Follows the same precedence as the visibility rule: the biometric label wins over the
        // debug label, and an empty text goes with the hidden button.
        binding.ssoButton.text = if (viewModel.isBiometricEnabled) {
            ssoText
        } else if (viewModel.isDebugMode) {
            debugText
        } else {
            ""
        }
        bindPrivacyLinks()
    }

    // Falls back to the green-styled links only when the filled-in text is blank
    private fun Labels.buildFormattedText(): Spanned {
        // Every "[app_name]" is replaced with the configured app name. For example, "Welcome to
        // [app_name]" with app name X becomes "Welcome to X".
        val formatted = description.replace("[app_name]", viewModel.getProperties().appName)
            .takeIf { it.isNotBlank() }
            ?: description.replace("[app_name]", viewModel.getProperties().appName).addGreenLinkStyle()

        return formatted.htmlToSpanned()
    }

    private fun Labels.bindPrivacyLinks() {
        val links = binding.links
        links.privacyPolicy.text = privacyText
        links.termsAndCo.text = termsText
        // A divider shows only when both neighbouring links have text. For example, privacy
        // "Privacy" and terms "" gives GONE.
        links.privacyTermsDivider.visibility =
            if (!links.privacyPolicy.text.isNullOrBlank() && !links.termsAndCo.text.isNullOrBlank()) View.VISIBLE else View.GONE
        // Imprint text appears only when hasIdpIssuer is true; otherwise it stays empty, which
        // also keeps the second divider hidden.
        links.imprint.text = if (viewModel.hasIdpIssuer()) legalLabel else ""
        links.termsImprintDivider.visibility =
            if (!links.termsAndCo.text.isNullOrBlank() && !links.imprint.text.isNullOrBlank()) View.VISIBLE else View.GONE
    }

    private fun loadLogo(url: String?) {
        // A null value skips loading, so the image view keeps whatever it already shows.
        url?.let {
            ImageLoader.loadImage(binding.logoImage, it)
        }
    }

    private fun onSsoResult(result: Triple<Boolean, String, Any?>) {
        // The triple is read positionally: first is the SSO flag, second the issuer, third the
        // extra fields. The token comes from accessState's current value.
        SsoLoginDialog.Factory.create(
            isSso = result.first,
            issuer = result.second,
            token = viewModel.accessState.value,
            fields = result.third
        ).show(childFragmentManager, "login_sso_dialog")
    }

    private fun navigateToStart() {
        navigate(findNavController(), LoginDirections.actions.toStart())
    }
    //endregion

    //region Enum mapping
    private val loginModeNavigators: Map<LoginMode, () -> Unit> = mapOf(
        LoginMode.REGULAR to {
            navigate(findNavController(), LoginDirections.actions.toPasswordLogin())
        },
        LoginMode.SSO to {
            viewModel.startSsoLogin()
        },
        LoginMode.SSO_PASS to {
            navigate(findNavController(), LoginDirections.actions.toSsoPassLogin())
        }
    )
    //endregion

    //region Event handlers
    private val onLoginClickListener: (View) -> Unit = {
        loginWithMode()
    }

    private val onSsoClickListener: (View) -> Unit = {
        continueLogin()
    }

    private val onPrivacyClickListener: (View) -> Unit = {
        openPrivacyPolicy()
    }

    private val onTermsClickListener: (View) -> Unit = {
        openTermsAndConditions()
    }

    private val onImprintClickListener: (View) -> Unit = {
        openImprint()
    }

    override fun onSignUpRequested() {
        navigate(findNavController(), LoginDirections.actions.toSignUp())
    }

    /**
     * Both dialog callbacks hand the token to the view model: regular success uses proprietary SSO
     * login, and SSO success uses SAML.
     */
    override fun onRegularLoginSuccess(authorizationToken: String) {
        viewModel.loginWithProprietarySso(authorizationToken)
    }

    override fun onSsoLoginSuccess(authorizationToken: String) {
        viewModel.loginWithSamlToken(authorizationToken)
    }
    //endregion

    //region Utilities
    private fun loginWithMode() = if (NetworkUtils.isNetworkAvailable(context)) {
        // A login mode missing from the map yields null, and the elvis turns that into Unit, so
        // the click does nothing.
        loginModeNavigators[viewModel.getLoginMode()]?.invoke() ?: Unit
    } else {
        activity?.showToast(
            viewModel.translations.value?.errorMessage
                ?: "An error occurred. Please check your internet connection."
        )
    }

    private fun continueLogin() = when {
        // With biometrics enabled the user goes to the biometric screen; otherwise the view model
        // checks the session, and its result arrives through the observers.
        viewModel.isBiometricEnabled -> navigate(findNavController(), LoginDirections.actions.toBiometric())
        else -> viewModel.checkSession()
    }

    private fun openImprint() {
        val imprint = viewModel.getProperties().imprintUrl
        // The page title falls back to an empty string before translations arrive; the URL comes
        // from properties regardless.
        val imprintTitle = viewModel.translations.value?.legalLabel ?: ""
        navigate(findNavController(), LoginDirections.actions.toWebView(imprint, imprintTitle))
    }

    private fun openTermsAndConditions() {
        val terms = viewModel.getProperties().termsUrl
        val termsTitle = viewModel.translations.value?.termsText ?: ""
        navigate(findNavController(), LoginDirections.actions.toWebView(terms, termsTitle))
    }

    private fun openPrivacyPolicy() {
        val privacyPolicy = viewModel.getProperties().privacyPolicyUrl
        val privacyTitle = viewModel.translations.value?.privacyText ?: ""
        navigate(findNavController(), LoginDirections.actions.toWebView(privacyPolicy, privacyTitle))
    }
    //endregion

    companion object {
        internal const val VERTICAL_SPACING = 8
    }
}

/**
 * Adds an inline style before every " href" that is preceded by a space. For example, <a href="x">
 * becomes <a style="color:green;" href="x">.
 */
private fun String.addGreenLinkStyle(): String {
    val linkColor = "green"
    return replace(" href", " style=\"color:$linkColor;\" href")
}
