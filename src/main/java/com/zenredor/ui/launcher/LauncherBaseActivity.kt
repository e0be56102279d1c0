/*
 * Makes every view model request of the launcher return the one injected LauncherViewModel.
 */
package com.zenredor.ui.launcher

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/**
 * Base of the launcher. Its view model is the process-wide [LauncherViewModel] that the
 * application's module provides (login reads the same instance), so `by viewModels()` hands
 * out that one.
 */
open class LauncherBaseActivity : AppCompatActivity() {

    @Inject
    lateinit var launcherViewModel: LauncherViewModel

    /**
     * modelClass is ignored, so any type asked for gets the launcher instance; the field must be
     * injected before the first request.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = launcherViewModel as T
        }
}
