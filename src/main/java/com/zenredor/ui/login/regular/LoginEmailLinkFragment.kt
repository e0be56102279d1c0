/*
 * Shows the screen for an email that was found but not yet activated. It reads the address from
 * its navigation arguments, fills the translated texts and logo from the shared login view model,
 * and moves on to the next step when its single button is pressed.
 */
package com.zenredor.ui.login.regular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zenredor.App
import com.zenredor.ui.login.LoginViewModel
import com.zenredor.ui.login.*
import databinding.FragmentLoginEmailLinkBinding
import app.connectivity.ImageLoader
import app.badge.Labels
import app.ui.animateLayout
import app.ui.TypefaceApplier.applyTypeface
import app.ui.show
import app.ui.navigateSafely

class LoginEmailLinkFragment : BaseLoginFragment() {
    private val viewModel: LoginViewModel by activityViewModels()
    private lateinit var binding: FragmentLoginEmailLinkBinding
    /**
     * Read lazily from the arguments the first time updateUi runs. requireArguments throws if the
     * fragment was created without arguments.
     */
    private val email by lazy { LoginEmailLinkFragmentArgs.fromBundle(requireArguments()).email }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginEmailLinkBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        observeViewModel()
        setupListeners()
    }

    private fun navigateToLogin() {
        findNavController().navigateSafely(LoginEmailLinkDirections.toNextStep())
    }

    private fun applyAppTheme() = with(binding) {
        applyTypeface(App.instance.latoBold, titleText, actionButton)
        applyTypeface(App.instance.latoRegular, bodyText)
    }

    private fun setupListeners() = with(binding) {
        actionButton.setOnClickListener { navigateToLogin() }
    }

    private fun observeViewModel() = with(viewModel) {
        translations.observe(viewLifecycleOwner) { updateUi(it) }
        accessState.observe(viewLifecycleOwner) { loadLogo(it) }
    }

    private fun updateUi(badge: Labels) {
        binding.titleText.text = badge.linkHeading
        binding.bodyText.text = badge.linkBody.replace("[email]", email)
        binding.actionButton.text = badge.linkButton
    }

    /**
     * The URL comes from accessState and can be null.
     */
    private fun loadLogo(url: String?) = with(binding) {
        ImageLoader.loadImage(topLogo, url)
    }

    private fun setupViews() = with(binding) {
        applyAppTheme()

        root.animateLayout()

        actionButton.show()
    }

    companion object
}
