package com.zenredor.ui.onboarding

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.binding.OnboardingFlowBinding
import app.cpf.metadata.OnboardingFinishListener
import app.onboarding.OnboardingViewModel
import app.ui.applyStatusBarColor
import app.ui.parseColorOrDefault
import com.zenredor.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseOnboardingActivity::class)
class OnboardingFlowActivity : Hilt_OnboardingFlowActivity(), OnboardingFinishListener {

    private val viewModel by viewModels<OnboardingViewModel>()
    private lateinit var binding : OnboardingFlowBinding

    /**
     * This is read once from the intent and defaults to true when the extra is absent.
     */
    private val showContactSharing : Boolean by lazy { readShowContactSharingExtra(this) }

    private fun shouldShowContactSharing() = showContactSharing

    /**
     * Sets up the navigation graph for the activity.
     */
    override fun onContentReady()
    {
        super.onContentReady()
        setupNavGraph()
    }

    /**
     * Sets the Navigation Graph dynamically.
     * Passes [PARAM_SHOW_CONTACT_SHARING] as an argument of the start destination.
     */
    private fun setupNavGraph()
    {
        // The cast throws if navHostFragment is not a NavHostFragment. It runs after
        // super.onContentReady, once the content view exists.
        val navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).findNavController()
        // Callers set ARGS_SHOW_CONTACT_SHARING on the intent. The start destination receives the
        // value under PARAM_SHOW_CONTACT_SHARING instead.
        val args = Bundle().apply { putBoolean(PARAM_SHOW_CONTACT_SHARING, shouldShowContactSharing()) }
        navController.setGraph(R.navigation.onboarding_flow_graph, args)
    }

    /**
     * Inflates the activity's content view using [OnboardingFlowBinding].
     * The status bar color is updated based on the container’s theme.
     *
     * @return The root view of the onboarding flow layout.
     */
    override fun onCreateContentView() : View
    {
        binding = OnboardingFlowBinding.inflate(layoutInflater)
        // The container value is read once at inflation. Later container updates do not recolor
        // the status bar.
        window.applyStatusBarColor(viewModel.container.value?.theme?.primaryColor.parseColorOrDefault())
        return binding.root
    }

    /** Whether only the metadata step is edited (from the profile screen): no onboarding to complete then. */
    private val showMetadataOnly : Boolean by lazy { intent.getBooleanExtra(ARGS_SHOW_METADATA_ONLY, false) }

    override fun onOnboardingFinished()
    {
        if (showMetadataOnly) return finish()
        // Onboarding is marked complete before the activity finishes.
        viewModel.completeOnboarding()
        finish()
    }

    companion object
    {
        const val ARGS_SHOW_CONTACT_SHARING = "ARGS_SHOW_CONTACT_SHARING"
        const val ARGS_SHOW_METADATA_ONLY = "ARGS_SHOW_METADATA_ONLY"
        // This is the argument key in the start destination's bundle. It is distinct from the
        // public intent extra key.
        private const val PARAM_SHOW_CONTACT_SHARING = "showContactSharing"

        private fun readShowContactSharingExtra(activity : OnboardingFlowActivity) : Boolean
        {
            return activity.intent.getBooleanExtra(ARGS_SHOW_CONTACT_SHARING, true)
        }
    }

}
