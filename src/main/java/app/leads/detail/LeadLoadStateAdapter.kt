/*
 * Shows one extra row at an edge of the notes list. The row holds a spinner and a retry button,
 * both centred in a frame, and the paging load state decides which one is visible. A tap on retry
 * is passed to the notes adapter, which asks the pager to load the failed page again.
 */
package app.leads.detail

import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenredor.R

/** Above or below the notes: a spinner while a page loads, a retry button when it failed. */
class LeadLoadStateAdapter(private val adapter: LeadAdapter) : LoadStateAdapter<LeadLoadStateAdapter.StateHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): StateHolder {
        val frame = FrameLayout(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val progress = ProgressBar(parent.context)
        val retry = Button(parent.context).apply {
            setText(R.string.lead_retry)
            setOnClickListener { adapter.retry() }
        }
        // Both views sit at the frame's centre. onBindViewHolder decides which one shows.
        listOf(progress, retry).forEach { frame.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)) }
        return StateHolder(frame, progress, retry)
    }

    override fun onBindViewHolder(holder: StateHolder, loadState: LoadState) {
        // Each view shows for exactly one load state, so the spinner and the button never appear
        // together.
        holder.progress.visibility = if (loadState is LoadState.Loading) android.view.View.VISIBLE else android.view.View.GONE
        holder.retry.visibility = if (loadState is LoadState.Error) android.view.View.VISIBLE else android.view.View.GONE
    }

    class StateHolder(view: FrameLayout, val progress: ProgressBar, val retry: Button) : RecyclerView.ViewHolder(view)
}
