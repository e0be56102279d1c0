/*
 * Shows a floor plan, loaded from the URL in the fragment arguments, under a title bar whose back
 * and close buttons both pop the activity's back stack. Booth and exhibitor clicks with numeric
 * ids, and link clicks, are passed to the hosting MainFragmentActivity. Once the view exists it
 * observes container data from FloorPlanViewModel. If the container theme has a floor plan,
 * location permissions are missing and the opt-in has not been shown, it shows a snackbar linking
 * to app settings and records the opt-in as shown. When the view is destroyed, the plan view is
 * cleared and released.
 */
package app.floorplan

import android.content.Context
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.base.BaseFragment
import app.binding.FloorPlanBinding
import app.connectivity.LocationPermissions
import app.container.ContainerEntity
import app.container.ContainerThemeChecks
import app.ui.TypefaceApplier
import app.ui.hasPermissions
import app.ui.linkifySettings
import app.ui.openAppSettings
import com.expofp.fplan.Booth
import com.expofp.fplan.BoothDetails
import com.expofp.fplan.Category
import com.expofp.fplan.CustomButton
import com.expofp.fplan.FplanEventsListener
import com.expofp.fplan.FplanLinkListener
import com.expofp.fplan.FplanSettings
import com.expofp.fplan.Position
import com.expofp.fplan.Route
import com.google.android.material.snackbar.Snackbar
import com.zenredor.App
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class FloorPlanFragment : Hilt_FloorPlanFragment() {

    private val viewModel: FloorPlanViewModel by viewModels()

    /**
     * Set in createContentView and read by every later view method, so it must not be touched
     * before the view is created.
     */
    private lateinit var binding: FloorPlanBinding

    private fun loadFloorPlan(url: String) {
        val config =
            FplanSettings(false, true).withDefaultOptions().withEventsListener(object : FplanEventsListener {
                override fun onBoothClick(id: String?, index: Int, label: String?) {
                    // runCatching absorbs the NumberFormatException from toLong, so only numeric
                    // ids open a user. For example, "42" opens 42L, while "A12" and null open
                    // nothing.
                    runCatching {
                        id?.toLong()?.let { userId ->
                            (activity as? MainFragmentActivity)?.openUserThing(userId)
                        }
                    }
                }

                // Only booth clicks are acted on; these other events are received and ignored.
                override fun onBooth(value: Booth) {}

                override fun onRoute(value: Route) {}

                override fun onMessage(value: String?) {}

                override fun onBoothDetails(value: BoothDetails) {}

                override fun onReady() {
                }

                override fun onCategory(value: Category) {}

                override fun onCustomButton(value: CustomButton) {}

                override fun onPosition(value: Position) {}

                override fun onError(code: Int, message: String?) {}
            }).withLinkListener(object : FplanLinkListener {
                override fun onLinkClick(title: String?, url: String?) {
                    // A null url is dropped, and a null title becomes an empty string before it is
                    // passed to openUrl.
                    runCatching {
                        if (url != null) {
                            (activity as? MainFragmentActivity)?.openUrl(url, title ?: "")
                        }
                    }
                }

                // Uses the same id rule as onBoothClick: non-numeric or null ids are
                // dropped silently.
                override fun onExhibitorClick(id: String?) {
                    runCatching {
                        id?.toLong()?.let { userId ->
                            (activity as? MainFragmentActivity)?.openUserThing(userId)
                        }
                    }
                }
            })
        // Registers both listeners with the view together with the URL; they stay attached until
        // onDestroyView clears the view.
        binding.floorPlanView.load(url, config)
    }

    private fun onBackClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onCloseClicked(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FloorPlanBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments

        val typeface = App.instance.latoBold

        TypefaceApplier.applyTypeface(typeface, binding.title)

        binding.backButton.setOnClickListener { onBackClicked(it) }
        binding.closeButton.setOnClickListener { onCloseClicked(it) }

        // Without arguments the title keeps its layout text and no plan is loaded, but the view
        // model is still observed.
        args?.let {
            // The default applies only when the "title" key is absent or maps to null.
            binding.title.text = it.getString("title", "Floor plan")
            val url = args.getString("url", "")
            loadFloorPlan(url)
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner so updates stop once the view, and with it the binding, is
        // destroyed.
        viewModel.containerData.observe(viewLifecycleOwner) { handleState(it) }
    }

    private fun handleState(container: ContainerEntity?) {
        // A null container or theme, or a theme without a floor plan, leaves the screen unchanged.
        container?.theme?.let { theme ->
            if (ContainerThemeChecks.hasFloorPlan(theme)) {
                val context = binding.root.context
                if (shouldRequestLocation(context)) {
                    showLocationSnackbar()
                }
            }
        }
    }

    private fun shouldRequestLocation(context: Context): Boolean {
        // Both must hold: a missing location permission and an opt-in not yet shown, as reported
        // by the view model.
        return !context.hasPermissions(LocationPermissions.permissions()) && viewModel.needsOptIn
    }

    private fun showLocationSnackbar() {
        val fplanView = binding.floorPlanView
        // Translations may not be loaded yet; in that case the message and close label fall back
        // to the English literals.
        val badge = viewModel.translationsData.value
        val msg = badge?.message ?: "Location permissions needed"

        // The clickable span turns part of the message into a link that opens this app's system
        // settings.
        val spannable = msg.linkifySettings(object : ClickableSpan() {
            override fun onClick(widget: View) {
                fplanView.context.openAppSettings()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = requireContext().getColor(R.color.colorPrimary4)
            }
        })
        // Anchored to the plan view and shown indefinitely, so it stays until the close action
        // dismisses it.
        val snackbar = Snackbar.make(
            fplanView,
            spannable,
            Snackbar.LENGTH_INDEFINITE
        )

        snackbar.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.mtrl_default_background_tint_color
            )
        )
        snackbar.setBackgroundTint(
            ContextCompat.getColor(
                requireContext(),
                R.color.cardBackgroundLiveV2
            )
        )

        val closeLabel =
            viewModel.translationsData.value?.closeLabel ?: "Close"
        snackbar.setAction(closeLabel) { snackbar.dismiss() }
        snackbar.setActionTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary4
            )
        )

        val snackbarView = snackbar.view

        // If the text view is not found, the styling is skipped. maxLines 3 lets a long message
        // wrap. LinkMovementMethod is what routes taps to the clickable span.
        snackbarView.findViewById<TextView>(R.id.snackbar_text)?.apply {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.abc_text_size_small_material)
            )
            maxLines = 3
            movementMethod = LinkMovementMethod.getInstance()
        }

        snackbar.show()
        // Stores the flag in preferences so later opt-in checks skip the snackbar.
        viewModel.onOptInShown()
    }

    override fun onDestroyView() {
        // The plan view is released while the binding is still valid, before the base class tears
        // the view down.
        binding.floorPlanView.clear()
        binding.floorPlanView.release()
        super.onDestroyView()
    }

    companion object
}
