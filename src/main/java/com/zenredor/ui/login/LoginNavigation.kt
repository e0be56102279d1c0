/*
 * LoginAction carries an action id with its string arguments, and requireStringArg reads one back,
 * failing early when it is missing or null.
 */
package com.zenredor.ui.login

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections

/**
 * An action of the login graph with its string arguments, e.g. the web view's "url" and "title".
 */
internal class LoginAction(
    override val actionId: Int,
    vararg args: Pair<String, String?>,
) : NavDirections {
    /**
     * A null value is still stored under its key, so the key exists but reads as null.
     */
    override val arguments: Bundle = bundleOf(*args)
}

/** Reads a required string argument of a login destination. */
internal fun Bundle.requireStringArg(key: String): String {
    require(containsKey(key)) { "Required argument \"$key\" is missing and does not have an android:defaultValue" }
    return requireNotNull(getString(key)) { "Argument \"$key\" is marked as non-null but was passed a null value." }
}
