package com.zenredor

import android.content.SharedPreferences

/** The app's encrypted preferences (App.getSecurePreferences()) in property form. */
val App.securePreferences: SharedPreferences get() = getSecurePreferences()
