/*
 * Binds the text_item layout: a LinearLayout root with one required TextView found under the ID
 * text. inflate creates the layout and calls bind, which throws a NullPointerException naming that
 * ID when the child is absent.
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

// View binding for text_item.xml
public final class TextItemBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final TextView textView;

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	private TextItemBinding(LinearLayout rootView, TextView textView) {
		this.rootView = rootView;
		this.textView = textView;
	}

	@NonNull
	public static TextItemBinding bind(@NonNull View view) {
		// With only one lookup there is no labelled block, so the missing case throws directly
		// here.
		View viewText = ViewBindings.findChildViewById(view, R.id.text);
		if (viewText == null) {
			String resourceName = view.getResources().getResourceName(R.id.text);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		TextView textView = (TextView) viewText;

		// The root is cast after the child lookup, so a root holding the child that is not a
		// LinearLayout fails with ClassCastException.
		return new TextItemBinding((LinearLayout) view, textView);
	}

	@NonNull
	public static TextItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(R.layout.text_item, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}
}
