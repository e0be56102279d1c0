/*
 * Wraps the single text view of the item_session_tag layout, whose root is a FrameLayout; inflate
 * creates the view and the constructor finds tag_text beneath it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for item_session_tag.xml
public final class ItemSessionTagBinding implements ViewBinding {
	private final FrameLayout rootView;

	@NonNull
	public final TextView tagText;

	private ItemSessionTagBinding(@NonNull FrameLayout rootView) {
		this.rootView = rootView;
		this.tagText = rootView.findViewById(R.id.tag_text);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemSessionTagBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflated against the parent for its layout params but not attached, so the cast below
		// receives the FrameLayout root, never the parent.
		View root = inflater.inflate(R.layout.item_session_tag, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return new ItemSessionTagBinding((FrameLayout) root);
	}
}
