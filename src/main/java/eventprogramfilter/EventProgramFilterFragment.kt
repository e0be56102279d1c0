/*
 * Shows the filter menu in a Compose view; on apply it saves the ticks, posts a fragment result to
 * the activity and goes back. The use case holds both ticked and applied options, so the screen
 * keeps no state of its own.
 */
package eventprogramfilter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import app.base.BaseFragment
import at.intros.api.models.FilterOption
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import filter.FilterMenu
import javax.inject.Inject
import theme.ScheduleFilterScaffold

/** The event programme's filter: its tracks and tags to tick; apply shows only the matching sessions. */
@AndroidEntryPoint(BaseFragment::class)
class EventProgramFilterFragment : Hilt_EventProgramFilterFragment() {

    @Inject lateinit var filterUseCase: EventProgramFilterUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not once per view, so the ticks reset to the applied
        // options only when the screen is created.
        filterUseCase.startEditing()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context: Context = context ?: return null
        // A missing argument gives -1, which loadOptions takes as the whole programme.
        val filterId = arguments?.getInt("ARGS_FILTER_ID", -1) ?: -1
        return ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScheduleFilterScaffold {
                    // Starts empty, so the menu shows no options until the load returns; a failed
                    // load stays empty.
                    val options by produceState(emptyList<FilterOption>()) { value = filterUseCase.loadOptions(filterId) }
                    // Close goes back without applying; the ticks stay in editing until the next
                    // startEditing.
                    FilterMenu(options, filterUseCase.editing, { (activity as? MainFragmentActivity)?.handleBack() }, ::applyFilters)
                }
            }
        }
    }

    // The programme listens on the activity's manager and loads again with the applied options.
    private fun applyFilters() {
        // Applied before the result is posted, so the programme reloads with the new options.
        filterUseCase.apply()
        activity?.supportFragmentManager?.setFragmentResult(
            "EVENT_PROGRAM_FRAGMENT_FILTERS_REQUEST_KEY",
            bundleOf("EVENT_PROGRAM_FRAGMENT_FILTERS_BUNDLE_KEY" to true),
        )
        (activity as? MainFragmentActivity)?.handleBack()
    }
}
