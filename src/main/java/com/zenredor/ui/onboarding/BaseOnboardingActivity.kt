/*
 * Fixes the order in which an onboarding screen starts: the subclass builds its view, that view
 * becomes the content view, and then onContentReady runs.
 */
package com.zenredor.ui.onboarding

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** An onboarding screen: its content view, then a hook once that view is set. */
abstract class BaseOnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(onCreateContentView())
        // This runs after setContentView, so the hook can reach the views of the content. The
        // default does nothing.
        onContentReady()
    }

    abstract fun onCreateContentView(): View

    open fun onContentReady() = Unit
}
