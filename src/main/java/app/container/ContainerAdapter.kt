/*
 * Shows containers as rows with a name, an icon and a toggle, and marks at most one container id
 * as selected with a checked toggle, bold name and accent tint. Colours, labels and the selected
 * id live in adapter fields that rows read when bound, so setters that change them redraw every
 * row. Tapping a toggle swaps it for a progress bar and hands the container to the listener. The
 * bar stays until the row is bound again, for example through setContainers or setSelectedId.
 */
package app.container

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContainerItemBinding
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.container.ContainerEntity
import app.ui.TypefaceApplier
import app.ui.ViewUtils
import app.ui.WidgetUtils
import com.zenredor.App

class ContainerAdapter(private val containerChangedListener: ContainerChangedListener) :
    RecyclerView.Adapter<ContainerAdapter.ContainerViewHolder>() {
    /**
     * The adapter keeps its own list; setContainers copies elements in, so later edits to the
     * caller's list show only after another call.
     */
    private val containers = ArrayList<ContainerEntity>()
    /**
     * Null means no row is selected, because bindState never matches a null id.
     */
    private var selectedId: Long? = null
    private var textOn: String? = null
    private var textOff: String? = null
    private var unselectedTextColor: Int = 0
    private var iconColor: Int = 0
    private var normalTint: Int = 0
    private var iconBorderColor: Int = 0
    private var selectedTextColor: Int = 0
    private var accentColor: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContainerViewHolder {
        val binding = ContainerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContainerViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ContainerViewHolder, position: Int) {
        holder.bind(containers[position])
    }

    override fun getItemCount(): Int = containers.size

    /**
     * Every row is redrawn.
     */
    fun setColors(unselectedText: Int, iconTint: Int, selectedText: Int, highlightAccent: Int, normalTintColor: Int, borderColor: Int) {
        unselectedTextColor = unselectedText
        iconColor = iconTint
        normalTint = normalTintColor
        iconBorderColor = borderColor
        selectedTextColor = selectedText
        accentColor = highlightAccent
        notifyDataSetChanged()
    }

    fun setContainers(updated: ArrayList<ContainerEntity>) {
        containers.clear()
        containers.addAll(updated)
        notifyDataSetChanged()
    }

    /** Marks the event [containerId] and redraws the rows with it. */
    fun setSelectedId(containerId: Long?) {
        // Every row is rebound, not just the previously and newly selected ones.
        selectedId = containerId
        notifyDataSetChanged()
    }

    /**
     * Nothing is redrawn, and only holders created after this call pick up the label.
     */
    fun setTextOn(label: String?) {
        textOn = label
    }

    fun setTextOff(label: String?) {
        textOff = label
    }

    inner class ContainerViewHolder(private val binding: ContainerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Labels are applied once per holder, so recycled holders keep the labels they were
         * created with.
         */
        init {
            binding.selectToggle.setTextOn(textOn ?: "")
            binding.selectToggle.setTextOff(textOff ?: "")
        }

        private fun bindState(container: ContainerEntity, selectedId: Long?) {
            // Example: with selectedId 5, only the row whose id is 5 is checked; with null, none
            // is.
            val isSelected = selectedId != null && container.id == selectedId
            binding.selectToggle.isChecked = isSelected
            TypefaceApplier.applyTypeface(
                if (isSelected) App.instance.latoBold else App.instance.latoRegular,
                binding.containerName
            )
            WidgetUtils.setProgressTint(binding.progressBar, accentColor)
            binding.containerName.setTextColor(normalTint)
            binding.selectToggle.setTextColor(if (isSelected) selectedTextColor else unselectedTextColor)
            ViewUtils.applyTint(if (isSelected) accentColor else normalTint, binding.selectToggle)
        }

        private fun bindClick(container: ContainerEntity) {
            // Swap the toggle for a progress indicator while the change is handled
            binding.selectToggle.setOnClickListener {
                binding.selectToggle.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
                containerChangedListener.onContainerSelected(container)
            }
        }

        /**
         * Visibility is reset on each bind, so a recycled row left showing the progress bar by an
         * earlier tap shows its toggle again.
         */
        fun bind(container: ContainerEntity) {
            binding.containerName.text = container.name
            ImageLoader.loadIntoIcon(binding.eventIcon, container.iconUrl, AvatarSize.Icon40, iconBorderColor, iconColor)
            bindState(container, selectedId)
            binding.selectToggle.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            // The click listener is replaced on every bind, so a tap reports the container now in
            // the row, not one from an earlier position.
            bindClick(container)
        }
    }
}
