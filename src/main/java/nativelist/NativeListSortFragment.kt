/*
 * Shows the available sort options as radio rows, with the chosen one marked. Picking a row saves
 * that option for the list type passed in the arguments. It then posts a result on the activity's
 * fragment manager so the list reloads, and goes back. The chosen option is read once when the
 * view is created.
 */
package nativelist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import app.base.BaseFragment
import at.intros.api.models.SortOption
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import theme.ScheduleFilterScaffold

/** A list screen's sort sheet: the ways to sort, the chosen one marked; picking one sorts the list by it. */
@AndroidEntryPoint(BaseFragment::class)
class NativeListSortFragment : Hilt_NativeListSortFragment() {

    @Inject lateinit var sortRepository: NativeListSortRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context: Context = context ?: return null
        // Read once per view, not observed, so the marked row does not follow later saves. Picking
        // a row closes the sheet anyway.
        val chosen = sortRepository.getSelectedSortOption()
        return ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScheduleFilterScaffold {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(stringResource(R.string.sort_title), style = MaterialTheme.typography.titleLarge)
                        // Reads the LiveData's current value without observing it. A null value
                        // shows no rows at all.
                        sortRepository.getSortOptions().value.orEmpty().forEach { option ->
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier.fillMaxWidth().clickable { sortBy(option) },
                            ) {
                                // onClick is null so that the row's clickable handles every tap.
                                // Before any save the chosen option is the default one, so the row
                                // with key "default" is marked.
                                RadioButton(selected = option.key == chosen.key, onClick = null)
                                Text(option.title)
                            }
                        }
                        // Closes without saving and posts no result, so the list keeps its order.
                        TextButton(onClick = { (activity as? MainFragmentActivity)?.handleBack() }) {
                            Text(stringResource(R.string.schedule_filter_close))
                        }
                    }
                }
            }
        }
    }

    // The list listens on the activity's manager and loads again in the chosen order.
    private fun sortBy(option: SortOption) {
        // The list type argument is the group; when it is absent, the option is saved under the
        // empty group "". save also replaces the single selected key used by every list.
        sortRepository.save(option.key, arguments?.getString("ARGS_LIST_TYPE").orEmpty())
        activity?.supportFragmentManager?.setFragmentResult("DO_LIST_SORT_REQUEST_KEY", bundleOf("DO_LIST_SORT_BUNDLE_KEY" to true))
        (activity as? MainFragmentActivity)?.handleBack()
    }
}
