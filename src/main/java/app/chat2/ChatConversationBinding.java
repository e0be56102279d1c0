/*
 * Gives typed access to the conversation layout's back button, title, meeting area, message list,
 * text field and send button, all resolved in one pass of lookups when inflate builds the binding.
 */
package app.chat2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zenredor.R;

// View binding for chat_conversation.xml
public final class ChatConversationBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final ImageView backButton;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final LinearLayout meetingContainer;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final EditText messageInput;

	@NonNull
	public final Button sendButton;

	private ChatConversationBinding(@NonNull View view) {
		// getRoot returns this field, so the conversation layout's root must be a LinearLayout or
		// construction throws ClassCastException.
		this.rootView = (LinearLayout) view;
		this.backButton = view.findViewById(R.id.back_button);
		this.titleText = view.findViewById(R.id.title_text);
		this.meetingContainer = view.findViewById(R.id.meeting_container);
		this.recyclerView = view.findViewById(R.id.recycler_view);
		this.messageInput = view.findViewById(R.id.message_input);
		this.sendButton = view.findViewById(R.id.send_button);
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ChatConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The third argument stays false so the inflater never attaches the view itself. When
		// attachToParent is true, addView does it once, and the parent's layout params still
		// apply.
		View view = inflater.inflate(R.layout.chat_conversation, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return new ChatConversationBinding(view);
	}
}
