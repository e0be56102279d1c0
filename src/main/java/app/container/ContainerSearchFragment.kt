/*
 * Shows a searchable list of containers, colours the screen from the selected container's theme,
 * and closes itself once the user picks one. onViewCreated wires the adapter first, then the
 * view-model observers and the search field's text watcher, then the click and editor listeners.
 * Every edit of the search field starts a new query whose LiveData replaces the one observed
 * before. Results and the full list both go through showContainers, but the full list only applies
 * while the field is empty. A tapped row goes to the view model, and its pickDone signal pops the
 * switch screen and notifies the activity.
 */
package app.container

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.badge.Labels
import app.base.BaseFragment
import app.binding.ContainerSearchBinding
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.feed.CurrentUser
import app.ui.applyTint
import app.ui.applyTypeface
import app.ui.cursorColor
import app.ui.hideKeyboard
import app.ui.parseColorOrDefault
import app.ui.setStroke
import app.ui.setTint
import app.ui.toEditable
import com.zenredor.App
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class ContainerSearchFragment : Hilt_ContainerSearchFragment(), ContainerChangedListener {

    /**
     * Assigned in onCreateView; every handler below reads it, so none may run before the view is
     * inflated.
     */
    private lateinit var binding : ContainerSearchBinding
    private val viewModel : ContainerSearchViewModel by viewModels()
    /**
     * Built on first use with this fragment as the ContainerChangedListener, so row taps arrive in
     * onContainerSelected.
     */
    private val adapter: ContainerAdapter by lazy { ContainerAdapter(this) }
    /** The latest search's live answer; the one before it is no longer observed. */
    private var searchQuery: LiveData<List<ContainerEntity>>? = null

    override fun onContainerSelected(container: ContainerEntity) {
        // The screen does not close here; it closes when the view model emits pickDone, which
        // notifySwitch handles.
        viewModel.pickContainer(container.id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ContainerSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews runs first so the list has its layout manager and adapter before any observer
        // can hand it data.
        setupViews()
        observeViewModel()
        setupListeners()

    }

    private fun setupListeners() {
        binding.backButton.setOnClickListener(this::onBackClick)

        binding.searchInput.setOnEditorActionListener { v, actionId, _ ->
            onEditorAction(v, actionId)
        }

        binding.clearButton.setOnClickListener(this::onClearClick)
    }

    private fun onBackClick(view: View) {
        // When the fragment is not attached, the manager is null and the click does nothing.
        fragmentManager?.popBackStack()
    }

    private fun onEditorAction(v: TextView, actionId: Int): Boolean {
        // Returning false for any other action leaves it to the default keyboard handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        view?.hideKeyboard()
        // This search uses trimmed text, while the text watcher searches the raw text. For
        // example, "box " is first searched as typed, then searched again as "box" when the search
        // key is pressed.
        val searchText = v.text.toString().trim()
        search(searchText)
        return true
    }

    private fun onClearClick(view: View) {
        // Setting empty text fires the text watcher, which hides the clear button and runs a
        // search for the empty string.
        binding.searchInput.setText("")
    }


    /**
     * Each colour goes through parseColorOrDefault, so a null theme or a missing field falls back
     * to that function's default rather than failing.
     */
    private fun applyTheme(theme: ContainerTheme?): ContainerSearchBinding {
        binding.headerLayout.setBackgroundColor(theme?.headerBackground.parseColorOrDefault())
        applyTint(theme?.headerText.parseColorOrDefault(), binding.headerIcon)
        binding.headerTitle.setTextColor(theme?.headerText.parseColorOrDefault())

        binding.searchBar.setBackgroundColor(theme?.searchBackground.parseColorOrDefault())
        binding.searchInput.let {
            it.setBackgroundColor(theme?.searchBackground.parseColorOrDefault())
            it.cursorColor(theme?.searchText.parseColorOrDefault())
            it.setTextColor(theme?.searchText.parseColorOrDefault())
            // The search text colour also drives the cursor and the field's stroke, so all three
            // always match.
            it.setStroke(theme?.searchText.parseColorOrDefault())
        }
        applyTint(theme?.searchText.parseColorOrDefault(), binding.searchIcon)

        binding.recyclerView.setBackgroundColor(theme?.listBackground.parseColorOrDefault())
        binding.progressBar.setTint(theme?.normalTint.parseColorOrDefault())
        // The adapter receives six colours in a fixed order: list background, icon, selected text,
        // accent, normal tint, and icon border.
        adapter.setColors(
            theme?.listBackground.parseColorOrDefault(),
            theme?.iconColor.parseColorOrDefault(),
            theme?.selectedTextColor.parseColorOrDefault(),
            theme?.accentColor.parseColorOrDefault(),
            theme?.normalTint.parseColorOrDefault(),
            theme?.iconBorderColor.parseColorOrDefault(),
        )
        return binding
    }

    private fun search(searchText: String): ContainerSearchBinding {
        // Loading is shown and the clear button is hidden until showContainers restores them for
        // the new results.
        binding.emptyState.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        binding.clearButton.visibility = View.INVISIBLE
        // Dropping the previous query's observer keeps a slower, older search from overwriting
        // newer results.
        searchQuery?.removeObservers(viewLifecycleOwner)
        searchQuery = viewModel.searchContainers(searchText)
        searchQuery!!.observe(
            viewLifecycleOwner
        ) { containers ->
            updateList(containers)
        }
        return binding
    }

    private fun updateList(containers: List<ContainerEntity>?) {
        // Expects a non-null list; a null emission would throw here.
        showContainers(containers!!)
    }

    private fun observeViewModel() {
        viewModel.translations.observe(viewLifecycleOwner, this::showHeader)
        viewModel.containers.observe(viewLifecycleOwner, this::applyContainerTheme)
        viewModel.allContainers.observe(viewLifecycleOwner, this::updateListFromSearch)
        // Only the fact of an emission matters; its String value is ignored, and the empty state
        // is shown.
        viewModel.loading.observe(viewLifecycleOwner, this::showEmptyState)
        viewModel.user.observe(viewLifecycleOwner, this::selectContainer)
        // Each emission closes the switch screen, whatever its value.
        viewModel.pickDone.observe(viewLifecycleOwner, { this.notifySwitch() })
        viewModel.picking.observe(viewLifecycleOwner, this::setProgressVisible)

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs before afterTextChanged, but search then hides the clear button again until
                // results arrive.
                binding.clearButton.visibility = if (TextUtils.isEmpty(s)) View.INVISIBLE else View.VISIBLE
            }
            override fun afterTextChanged(s: Editable) {
                // Each edit, including the clear button's empty text, starts a new query.
                search(s.toString())
            }
        })
    }

    private fun showHeader(translations: Labels) {
        binding.headerTitle.text = translations.title
        binding.searchInput.hint = translations.hint.toEditable()
        binding.headerSubtitle.text = translations.subtitle
        // The adapter uses these on and off labels in its rows.
        adapter.setTextOn(translations.textOn)
        adapter.setTextOff(translations.textOff)
    }

    private fun applyContainerTheme(container: ContainerEntity?) {
        applyTheme(container?.theme)
    }

    private fun updateListFromSearch(containers: List<ContainerEntity>?) {
        // While a search is typed, its own live answer shows the events.
        if (!binding.searchInput.text.isNullOrEmpty()) return
        showContainers(containers!!)
    }

    private fun showEmptyState(text: String?) {
        binding.emptyState.visibility = View.VISIBLE
    }

    private fun selectContainer(user: CurrentUser?) {
        // A null user or containerId leaves the adapter's current selection unchanged.
        user?.containerId?.let { id ->
            adapter.setSelectedId(id.toLong())
        }
    }

    private fun notifySwitch() {
        // Pops the activity's back stack down to and including the "SwitchEvent" entry. The
        // activity is only notified when it is a MainFragmentActivity.
        activity?.supportFragmentManager?.popBackStack("SwitchEvent", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        (activity as? MainFragmentActivity)?.onEventSwitched()
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.progressContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupViews() {
        // Only the title and the search input get this typeface.
        val fontRegular = App.getInstance().latoRegular
        applyTypeface(fontRegular, binding.headerTitle, binding.searchInput)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Both branches stop loading and show the clear button. Only an empty list shows the empty
     * state instead of the list. With an empty search field the clear button is hidden again.
     */
    private fun showContainers(containers: List<ContainerEntity>) {
        if (containers.isNotEmpty()) {
            binding.loadingView.visibility = View.INVISIBLE
            binding.clearButton.visibility = View.VISIBLE
            binding.emptyState.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            adapter.setContainers(containers as ArrayList<ContainerEntity>)
        } else {
            binding.loadingView.visibility = View.INVISIBLE
            binding.clearButton.visibility = View.VISIBLE
            binding.emptyState.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
        // This final check overrides both branches above.
        if (binding.searchInput.text.isNullOrEmpty()) binding.clearButton.visibility = View.INVISIBLE
    }

    companion object

}
