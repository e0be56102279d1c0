/*
 * Binds container_item.xml, a LinearLayout row with an event icon, a name, a select toggle and a
 * progress bar. The constructor resolves each child through RequiredViews.find and wraps the icon
 * in its own IconBinding. bind and inflate are the public ways in.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for container_item.xml
public final class ContainerItemBinding implements ViewBinding {
	@NonNull
	private final android.widget.LinearLayout rootView;

	@NonNull
	public final IconBinding eventIcon;

	@NonNull
	public final TextView containerName;

	@NonNull
	public final ToggleButton selectToggle;

	@NonNull
	public final ProgressBar progressBar;

	private ContainerItemBinding(@NonNull View view) {
		this.rootView = (android.widget.LinearLayout) view;
		// IconBinding.bind receives the view that carries event_icon, not this root, so the nested
		// binding is built over the included icon's own root.
		this.eventIcon = IconBinding.bind(RequiredViews.find(view, R.id.event_icon));
		this.containerName = RequiredViews.find(view, R.id.container_name);
		this.selectToggle = RequiredViews.find(view, R.id.select_toggle);
		this.progressBar = RequiredViews.find(view, R.id.progress_bar);
	}

	@NonNull
	public android.widget.LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ContainerItemBinding bind(@NonNull View view) {
		return new ContainerItemBinding(view);
	}

	@NonNull
	public static ContainerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// parent gives LayoutParams only. addView attaches when asked, and bind sees the row
		// itself.
		View view = inflater.inflate(R.layout.container_item, parent, false);
		if (attachToParent) parent.addView(view);
		return bind(view);
	}
}
