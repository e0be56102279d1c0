/*
 * Hosts the Compose event picker shown during login and connects EventPickerScreen's callbacks to
 * ContainerViewModel. Once the view exists, it observes the search text, which triggers container
 * searches, then loads events with an empty query. Picking an event while online calls
 * selectContainer. On success it posts the "event-picker" fragment result; on failure it waits for
 * the logout LiveData and navigates to the logout action. The logout dialog's text comes from the
 * view model's current applicationStatus.
 */
package com.zenredor.ui.login.eventPicker

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import at.intros.api.commons.NetworkUtils
import dialog.DefaultDialog
import app.container.ContainerEntity
import theme.ScheduleFilterScaffold
import app.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import app.ui.viewmodel.ContainerViewModel
import app.ui.navigate
import app.ui.showToast

@AndroidEntryPoint(BaseFragment::class)
class EventPickerFragment : Hilt_EventPickerFragment() {

    private val viewModel: ContainerViewModel by viewModels()

    /**
     * Navigation waits until the LiveData from viewModel.logout() emits, and observation is scoped
     * to viewLifecycleOwner.
     */
    private fun observeNavigation() {
        viewModel.logout().observe(viewLifecycleOwner) {
            navigate(findNavController(), EventPickerFragmentDirections.actionLogout())
        }
    }

    private fun onEventSelected(container: ContainerEntity?) {
        // Offline, no selection is attempted and a toast shows the current status message, or
        // "Network error" when applicationStatus has no value. A null container passes a null id
        // to selectContainer.
        if (NetworkUtils.isNetworkAvailable(context)) {
            viewModel.selectContainer(container?.id)
                .observe(viewLifecycleOwner) {
                    if (it) {
                        // The result goes to the activity's fragment manager with successful-login
                        // set to true. Nothing is posted if the fragment has no activity.
                        activity
                            ?.supportFragmentManager
                            ?.setFragmentResult("event-picker", bundleOf(Pair("successful-login", true)))
                    } else {
                        // Selection failed, so fall back to the logout flow
                        observeNavigation()
                    }
                }
        } else {
            activity?.showToast(
                viewModel.applicationStatus.value?.message ?: "Network error"
            )
        }
    }

    /**
     * Returns null when the fragment has no context. Title, message and button are set only when
     * applicationStatus holds a value, while style and colors are always applied.
     */
    private fun onLogoutClicked(): DefaultDialog.Builder? {
        val safeContext = context ?: return null
        return DefaultDialog.Builder(safeContext).apply {
            val message = viewModel.applicationStatus.value
            message?.let { info ->
                setTitle(info.title)
                setMessage(info.subtitle)
                setButton(info.buttonText, object : DefaultDialog.OnClickListener {
                    override fun onClick() {
                        observeNavigation()
                    }
                })
            }
            setStyle(DefaultDialog.Color.RED)
            setColors(
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#282D30"),
                viewModel.translations
            )
        }
    }

    private fun onSearchValueChanged(text: String) {
        viewModel.updateSearch(text)
    }

    private fun observeSearch() =
        viewModel.apply { searchText.observe(viewLifecycleOwner) {
            // searchText must not emit null here, because it!! would throw.
            viewModel.searchContainers(it!!)
        } }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = context?.let { safeContext ->
        ComposeView(safeContext).apply {
            // Disposes the composition when the fragment's view tree is destroyed, rather than
            // when the fragment itself is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScheduleFilterScaffold {
                    val eventViewModel = viewModel
                    // The last argument checks connectivity each time it is called, using the
                    // ComposeView's context.
                    EventPickerScreen(
                        eventViewModel,
                        ::onSearchValueChanged,
                        ::onEventSelected,
                        eventViewModel::formatDate,
                        ::onLogoutClicked,
                        { NetworkUtils.isNetworkAvailable(this@apply.context) }
                    )
                }
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        observeSearch()
        // The empty query requests the unfiltered event list once the search observer is attached.
        viewModel.loadEvents("")
    }

    companion object
}
