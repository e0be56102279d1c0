/*
 * Binds a tab's badge: a FrameLayout root holding the count label. bind looks the label up inline
 * and throws NullPointerException naming count_label when it is absent. There is no inflate, so
 * the tab view must already exist.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for tab.xml (a tab's unread badge)
public final class TabBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final TextView countLabel;

	private TabBinding(@NonNull FrameLayout rootView, @NonNull TextView countLabel) {
		this.rootView = rootView;
		this.countLabel = countLabel;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TabBinding bind(@NonNull View view) {
		View viewCount = ViewBindings.findChildViewById(view, R.id.count_label);
		if (viewCount == null) {
			String resourceName = view.getResources().getResourceName(R.id.count_label);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		// Both casts throw ClassCastException if the root is not a FrameLayout or the label is not
		// a TextView.
		return new TabBinding((FrameLayout) view, (TextView) viewCount);
	}
}
