/*
 * Binds one link row, made of an icon and a title inside a LinearLayout root. The constructor
 * casts the root and resolves both children by ID. inflate always inflates detached and attaches
 * only when asked and a parent exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for item_link.xml (a further address of the person screen)
public final class ItemLinkBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final TextView title;

	private ItemLinkBinding(@NonNull View view) {
		// The root must be a LinearLayout; any other type fails with a ClassCastException.
		this.rootView = (LinearLayout) view;
		this.icon = RequiredViews.find(view, R.id.icon);
		this.title = RequiredViews.find(view, R.id.title);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemLinkBinding bind(@NonNull View view) {
		return new ItemLinkBinding(view);
	}

	@NonNull
	public static ItemLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates detached so the inflater returns the row's root rather than the parent, while
		// the parent still provides layout params.
		View root = inflater.inflate(R.layout.item_link, parent, false);
		// A null parent with attachToParent true skips attaching, and the row is still bound and
		// returned.
		if (attachToParent && parent != null) {
			parent.addView(root);
		}
		return bind(root);
	}
}
