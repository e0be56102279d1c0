/*
 * Binds activity_login.xml, a FrameLayout root that also serves as container and holds
 * message_text and message_view. bind looks up both children and either returns the binding or
 * throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenredor.R;

// View binding for activity_login.xml
public final class ActivityLoginBinding implements ViewBinding {
	private final FrameLayout rootView;

	@NonNull
	public final FrameLayout container;

	@NonNull
	public final TextView messageText;

	@NonNull
	public final FrameLayout messageView;

	private ActivityLoginBinding(FrameLayout rootView, FrameLayout container, TextView messageText, FrameLayout messageView) {
		this.rootView = rootView;
		this.container = container;
		this.messageText = messageText;
		this.messageView = messageView;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent the root gets no LayoutParams from a parent, so its layout_
		// attributes are not applied at inflation.
		return bind(inflater.inflate(R.layout.activity_login, null, false));
	}

	@NonNull
	public static ActivityLoginBinding bind(@NonNull View view) {
		int id;
		// Each break leaves id at the view that was missing. With message_text present and
		// message_view absent, id ends as message_view and the message names that id.
		// findChildViewById searches below the root, not the root itself.
		missingId: {
			id = R.id.message_text;
			TextView messageText = ViewBindings.findChildViewById(view, id);
			if (messageText == null) {
				break missingId;
			}
			id = R.id.message_view;
			FrameLayout messageView = ViewBindings.findChildViewById(view, id);
			if (messageView == null) {
				break missingId;
			}
			return new ActivityLoginBinding((FrameLayout) view, (FrameLayout) view, messageText, messageView);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
