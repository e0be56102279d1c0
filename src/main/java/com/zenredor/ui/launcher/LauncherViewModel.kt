package com.zenredor.ui.launcher

import androidx.lifecycle.ViewModel
import config.AppProperties

/**
 * The launcher's state.
 */
class LauncherViewModel(private val properties: AppProperties) : ViewModel()
