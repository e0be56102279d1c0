/*
 * Binds the custom toast view, a FrameLayout with one message text. inflate creates the view
 * without a parent and passes it to bind, which checks for message_text inline and throws
 * NullPointerException naming it if it is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for toast_layout.xml
public final class ToastLayoutBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final TextView messageText;

	private ToastLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView messageText) {
		this.rootView = rootView;
		this.messageText = messageText;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ToastLayoutBinding bind(@NonNull View view) {
		View viewMessage = ViewBindings.findChildViewById(view, R.id.message_text);
		if (viewMessage == null) {
			String resourceName = view.getResources().getResourceName(R.id.message_text);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		// The casts throw ClassCastException if the root or the message is of another type.
		return new ToastLayoutBinding((FrameLayout) view, (TextView) viewMessage);
	}

	@NonNull
	public static ToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, the root's layout_ attributes are ignored; whoever shows the view
		// supplies its params.
		return bind(inflater.inflate(R.layout.toast_layout, null, false));
	}
}
