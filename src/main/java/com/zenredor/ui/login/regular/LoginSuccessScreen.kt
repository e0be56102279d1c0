/*
 * Shows a localized confirmation after login and waits for the shared LoginViewModel to decide
 * what comes next. Setup only applies typefaces and insets. Observers fill the title, message and
 * logo. An eventPickState emission moves forward with actionSuccess, while a login error pops this
 * screen off the back stack.
 */
package com.zenredor.ui.login.regular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zenredor.App
import com.zenredor.ui.login.LoginViewModel
import com.zenredor.ui.login.*
import databinding.FragmentLoginSuccessBinding
import app.connectivity.ImageLoader
import app.badge.Labels
import app.ui.TypefaceApplier.applyTypeface
import app.ui.applyInsets
import app.ui.observeSingle

class LoginSuccessScreen : Fragment() {

    private lateinit var binding: FragmentLoginSuccessBinding
    /**
     * This is the same activity-scoped instance the password step uses, so events raised after
     * login arrive here.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupAll()
        observeState()
    }

    private fun setupAll(): FragmentLoginSuccessBinding {
        // Typefaces and insets do not depend on each other, so their order here does not matter.
        applyTheme()
        setupViews()
        return binding
    }

    private fun setupViews(): FragmentLoginSuccessBinding {
        binding.root.applyInsets()
        return binding
    }

    private fun applyTheme(): FragmentLoginSuccessBinding {
        applyTypeface(App.instance.latoBold, binding.titleText)
        applyTypeface(App.instance.latoRegular, binding.messageText)
        return binding
    }

    private fun observeState(): LoginViewModel {
        viewModel.translations.observe(viewLifecycleOwner) { applyLabels(it) }
        // The logo URL may be null and is passed on to ImageLoader unchanged.
        viewModel.accessState.observe(viewLifecycleOwner) { loadLogo(it) }
        // Any error while this screen is shown triggers popBackStack() on the nav controller instead of
        // displaying a message.
        viewModel.loginErrorMessage.observeSingle(viewLifecycleOwner) { findNavController().popBackStack() }
        // The emitted value is ignored; any emission alone triggers navigation to the next
        // destination.
        viewModel.eventPickState.observeSingle(viewLifecycleOwner) { navigateOnSuccess() }
        return viewModel
    }

    private fun applyLabels(labels: Labels): FragmentLoginSuccessBinding {
        binding.titleText.text = labels.successTitle
        binding.messageText.text = labels.successMessage
        return binding
    }

    private fun loadLogo(url: String?) {
        ImageLoader.loadImage(binding.logoImage, url)
    }

    private fun navigateOnSuccess() {
        findNavController().navigate(LoginSuccessDirections.actionSuccess())
    }
}
