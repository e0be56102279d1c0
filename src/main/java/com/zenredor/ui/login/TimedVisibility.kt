package com.zenredor.ui.login

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the view, hides it again after [durationMillis] and then calls [onFinished] on the main thread.
 */
fun View.showForDuration(
    scope: CoroutineScope,
    durationMillis: Long, onFinished: () -> Unit,
) {
    this.visibility = View.VISIBLE
    // If the scope is cancelled during the delay, the view stays visible and onFinished is not
    // called.
    scope.launch(Dispatchers.Default) {
        delay(durationMillis)
        withContext(Dispatchers.Main) {
            this@showForDuration.visibility = View.GONE
            onFinished()
        }
    }
}
