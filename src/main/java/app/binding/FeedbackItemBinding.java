/*
 * Wraps one inflated feedback item layout so callers can reach its single label without looking it
 * up again. An instance comes from bind on an existing view or from inflate, which inflates the
 * feedback_item layout and passes the result to bind. The constructor casts the root to
 * FrameLayout and resolves item_label beneath it, so both fields are fixed once the object exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zenredor.R;

// View binding for feedback_item.xml (one feedback option of the meeting feedback dialog)
public final class FeedbackItemBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final TextView itemLabel;

	private FeedbackItemBinding(@NonNull View view) {
		// The root of the bound view must be a FrameLayout; any other type fails here with a
		// ClassCastException before the label is looked up.
		this.rootView = (FrameLayout) view;
		this.itemLabel = RequiredViews.find(view, R.id.item_label);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FeedbackItemBinding bind(@NonNull View view) {
		return new FeedbackItemBinding(view);
	}

	@NonNull
	public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent and without attaching, so the caller must add getRoot() to a
		// container itself.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		return bind(inflater.inflate(R.layout.feedback_item, parent, attachToParent));
	}
}
