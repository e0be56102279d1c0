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
     * Scoped to the activity, so this fragment shares one LoginViewModel instance with any other
     * fragment of the same activity that scopes it the same way.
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
        binding = LoginSsoPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        observeViewModel()
        setupListeners()
        // Runs after the listeners are set, so g starts disabled and only refreshForm can enable
        // it.
        hideSubmitButton()
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Refreshes only when the replaced and inserted lengths differ. Typing one character
            // (before 0, count 1) refreshes, but replacing one selected character with another (1,
            // 1) does not.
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
            d.focusAndShowKeyboard()
            k.focusAndShowKeyboard()
            g.show()
            b.show()
            setInputType(d)
            setInputType(k)
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            translations.observe(viewLifecycleOwner) { bindScreenContent(it) }
            accessState.observe(viewLifecycleOwner) { loadLogo(it) }
            loginErrorMessage.observeOnce(
                viewLifecycleOwner
            ) { showError(it) }
        }
    }

    private fun setupListeners() {
        binding.run {
            b.setOnClickListener { activity?.onBackPressed() }
            j.setOnClickListener { openSupport() }
            g.setOnClickListener { submitLogin() }
            k.onActionDone { submitLogin() }
            d.addTextChangedListener(textWatcher)
            k.addTextChangedListener(textWatcher)
        }
    }

    private fun bindScreenContent(badge: Labels) {
        binding.run {
            // A blank title from badge falls back to the bundled default.
            n.text = badge.ssoPasswordTitle().ifBlank { getString(R.string.SSO_PASSWORD_DEFAULT_TITLE) }
            c.text = badge.ssoPasswordDisclaimer().ifBlank {
                // The placeholder is substituted only in the default disclaimer. A non-blank
                // disclaimer from badge is used as given.
                getString(R.string.SSO_PASSWORD_DEFAULT_DISCLAIMER).replace(
                    "[community_name]",
                    viewModel.properties.appName
                )
            }.htmlToSpanned()
            c.setLinkTextColor(viewModel.properties.color())
            // Without this, links in the spanned disclaimer do not respond to taps.
            c.movementMethod = LinkMovementMethod.getInstance()
            g.text = badge.ssoPasswordButton()
            d.hint = if (viewModel.isSsoAvailable) badge.ssoEmailHint() else badge.emailHint()
            k.hint = badge.passwordHint()
            e.text = badge.loginErrorText()
        }
    }

    private fun showError(message: String?) {
        // The error state lasts until the next counted edit, when refreshForm hides e and restores
        // both backgrounds.
        disableSubmitButton()
        binding.run {
            e.text = message ?: ""
            e.visibility = View.VISIBLE

            k.background = ResourcesCompat.getDrawable(resources, R.drawable.element_bg_input_error_no_corners, null)
            d.background = ResourcesCompat.getDrawable(resources, R.drawable.element_bg_input_error_no_corners, null)
        }
    }

    private fun submitLogin() = binding.apply {
        k.hideKeyboard()
        // Both d and k must be non-blank, so whitespace-only counts as empty. Otherwise nothing is
        // sent and no error is shown.
        val email = d.text.toString().takeIf { it.isNotBlank() && k.text.toString().isNotBlank() }
        email?.let {
            viewModel.loginWithSsoEmail(it, k.text.toString())
        }
    }

    private fun loadLogo(url: String?) {
        ImageLoader.loadImage(binding.o, url)
    }

    private fun refreshForm() = binding.apply {
        if (e.isVisible) {
            e.isVisible = false
        }

        // Only checks that both k and d are non-empty; no email format is checked.
        val hasValidEmail = k.text.toString().isNotEmpty() && d.text.toString().isNotEmpty()
        setSubmitEnabled(hasValidEmail)

        k.background = ResourcesCompat.getDrawable(resources, R.drawable.element_bg_input_background_border, null)
        d.background = ResourcesCompat.getDrawable(resources, R.drawable.element_bg_input_background_border, null)
    }

    /** Navigation **/

    private fun openSupport() = navigate(
        findNavController(),
        SsoPassFragmentDirections.toWebView(viewModel.supportUrl)
    )

    /** UI States **/

    private fun applyThemeColors() = binding.apply {
        applyTypeface(
            App.requireInstance().latoBold, n, g
        )

        applyTypeface(
            App.requireInstance().latoRegular, c, d, k, e
        )
    }

    /**
     * Keeps isEnabled and visibility in step: enabling shows g, disabling fades it out.
     */
    private fun setSubmitEnabled(enabled: Boolean) = binding.g.apply {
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

    private fun hideSubmitButton() = binding.g.apply {
        isEnabled = false
        setDisabled()
    }

    private fun disableSubmitButton() = binding.g.apply {
        isEnabled = false
        setDisabled()
    }

    companion object

}
