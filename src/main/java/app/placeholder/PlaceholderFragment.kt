/*
 * Gives the pager a blank page. Its view is a bare FrameLayout built in code with no children and
 * no layout inflation, and the fragment keeps no state.
 */
package app.placeholder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/** An empty page, standing in for the tabs a hosted buyer does not get. */
class PlaceholderFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FrameLayout(inflater.context)
}
