/*
 * Binds the label layout, whose whole content is one TextView that serves as both the root and
 * textView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;

// View binding for label.xml
public final class LabelBinding implements ViewBinding {
	private final TextView rootView;

	@NonNull
	public final TextView textView;

	@NonNull
	public TextView getRoot() {
		return rootView;
	}

	private LabelBinding(TextView rootView, TextView textView) {
		this.rootView = rootView;
		this.textView = textView;
	}

	@NonNull
	public static LabelBinding bind(@NonNull View view) {
		// The explicit null check gives a NullPointerException with the message rootView instead
		// of failing at the cast. A non-null view that is not a TextView still throws
		// ClassCastException.
		if (view == null) {
			throw new NullPointerException("rootView");
		}
		TextView rootView = (TextView) view;
		return new LabelBinding(rootView, rootView);
	}

	@NonNull
	public static LabelBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// As in the other bindings, a true attachToParent needs a non-null parent for addView.
		View view = inflater.inflate(R.layout.label, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}
}
