/*
 * Shows a list screen's filter menu and applies the ticked options to that list. Editing starts in
 * onCreate, so the ticks are seeded from the applied options before any view reads them. The view
 * loads the options in the background and hands them to the menu together with the live ticked
 * set. Apply copies the ticks into the applied set, posts a result on the activity's fragment
 * manager and goes back.
 */
package nativelist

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

/** A list screen's filter: the options of its entries to tick; apply shows only the matching entries. */
@AndroidEntryPoint(BaseFragment::class)
class NativeListFilterFragment : Hilt_NativeListFilterFragment() {

    @Inject lateinit var filterUseCase: NativeListFilterUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the ticks and refills them from the applied set. Unsaved ticks from an earlier
        // visit are therefore dropped each time the fragment is created.
        filterUseCase.startEditing()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context: Context = context ?: return null
        // A missing argument becomes list id 0, which is still passed to the backend.
        val listId = arguments?.getLong("ARGS_LIST_ID") ?: 0L
        val session = arguments?.getString("ARGS_SESSION_ID")
        return ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScheduleFilterScaffold {
                    // The menu first renders with no options and recomposes when loadOptions
                    // returns. A failed load stays an empty list, because loadOptions turns null
                    // into empty.
                    val options by produceState(emptyList<FilterOption>()) { value = filterUseCase.loadOptions(listId, session) }
                    // Close goes back without calling apply, so the ticks are not copied into the
                    // applied set.
                    FilterMenu(options, filterUseCase.editing, { (activity as? MainFragmentActivity)?.handleBack() }, ::applyFilters)
                }
            }
        }
    }

    // The list listens on the activity's manager and loads again with the applied options.
    private fun applyFilters() {
        filterUseCase.apply()
        activity?.supportFragmentManager?.setFragmentResult("DO_LIST_FILTER_REQUEST_KEY", bundleOf("DO_LIST_FILTER_BUNDLE_KEY" to true))
        (activity as? MainFragmentActivity)?.handleBack()
    }
}
