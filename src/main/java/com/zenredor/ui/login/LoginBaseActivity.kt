/*
 * showLoading and hideLoading just flip the overlay's visibility, so they can be called any number
 * of times, in any order, after onCreate.
 */
package com.zenredor.ui.login

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of activities that build their content view in code: onCreate shows createContentView()
 * under a loading overlay, then calls initViews().
 */
abstract class LoginBaseActivity : AppCompatActivity() {
    /**
     * Set in onCreate; calling showLoading or hideLoading before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingView: View

    /**
     * Called before the overlay exists, so it must not show or hide loading.
     */
    abstract fun createContentView(): View

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = createContentView()
        // The overlay takes the touches while it is shown.
        loadingView = FrameLayout(this).apply {
            isClickable = true
            visibility = View.GONE
            addView(ProgressBar(context), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        }
        // The overlay is added last so that it is drawn over the content.
        setContentView(FrameLayout(this).apply {
            addView(content, MATCH_PARENT, MATCH_PARENT)
            addView(loadingView, MATCH_PARENT, MATCH_PARENT)
        })
        // Runs after the views are attached to the activity.
        initViews()
    }

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }
}
