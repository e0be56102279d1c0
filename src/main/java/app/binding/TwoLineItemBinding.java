/*
 * Binds the two_line_item layout, a LinearLayout root with title and subtitle TextViews. inflate
 * creates the layout and calls bind, which looks up title and then subtitle and returns a binding
 * only when both are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for two_line_item.xml
public final class TwoLineItemBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final TextView subtitleView;

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	private TwoLineItemBinding(LinearLayout rootView, TextView titleView, TextView subtitleView) {
		this.rootView = rootView;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
	}

	@NonNull
	public static TwoLineItemBinding bind(@NonNull View view) {
		int id;
		// When both IDs are missing, only title is reported, because its check breaks out of the
		// block first.
		missingId: {
			View viewTitle = ViewBindings.findChildViewById(view, R.id.title);
			if (viewTitle == null) {
				id = R.id.title;
				break missingId;
			}
			TextView titleView = (TextView) viewTitle;

			View viewSubtitle = ViewBindings.findChildViewById(view, R.id.subtitle);
			if (viewSubtitle == null) {
				id = R.id.subtitle;
				break missingId;
			}
			TextView subtitleView = (TextView) viewSubtitle;

			return new TwoLineItemBinding((LinearLayout) view, titleView, subtitleView);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@NonNull
	public static TwoLineItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// A true attachToParent with a null parent fails at addView. Otherwise the view is added
		// before bind checks its children.
		View view = inflater.inflate(R.layout.two_line_item, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}
}
