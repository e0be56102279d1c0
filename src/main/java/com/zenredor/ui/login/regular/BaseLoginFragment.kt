package com.zenredor.ui.login.regular

import androidx.fragment.app.Fragment

/** Base of the login screens hosted in LoginActivity's navigation graph. */
abstract class BaseLoginFragment : Fragment()
