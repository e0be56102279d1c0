/*
 * Binds chat_message.xml, a FrameLayout with a left and a right message container, each with its
 * own text. Only inflate creates this binding; there is no bind for an existing view.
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

// View binding for chat_message.xml
public final class ChatMessageBinding implements ViewBinding {
	private final FrameLayout rootView;

	@NonNull
	public final TextView leftMessageText;

	@NonNull
	public final TextView rightMessageText;

	@NonNull
	public final View leftMessageContainer;

	@NonNull
	public final View rightMessageContainer;

	private ChatMessageBinding(@NonNull View view) {
		this.rootView = (FrameLayout) view;
		// View.findViewById also matches the root itself and searches every depth, unlike the
		// ViewBindings.findChildViewById used by the login and banner bindings.
		this.leftMessageText = view.findViewById(R.id.left_message_text);
		this.rightMessageText = view.findViewById(R.id.right_message_text);
		this.leftMessageContainer = view.findViewById(R.id.left_message_container);
		this.rightMessageContainer = view.findViewById(R.id.right_message_container);
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ChatMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflated against parent for its LayoutParams, and attached only by the addView below.
		View view = inflater.inflate(R.layout.chat_message, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return new ChatMessageBinding(view);
	}
}
