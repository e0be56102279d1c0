/*
 * Holds typed references to the chat layout's header, title, action button, empty-state container,
 * pull-to-refresh wrapper and list, all looked up once when inflate builds the binding.
 */
package app.chat2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for chat.xml
public final class ChatBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final ImageView headerImage;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final Button actionButton;

	@NonNull
	public final View emptyChatContainer;

	@NonNull
	public final SwipeRefreshLayout swipeRefresh;

	@NonNull
	public final RecyclerView recyclerView;

	private ChatBinding(@NonNull View view) {
		// The cast requires the chat layout's root to be a LinearLayout; any other root throws
		// ClassCastException here.
		this.rootView = (LinearLayout) view;
		this.headerImage = view.findViewById(R.id.header_image);
		this.titleText = view.findViewById(R.id.title_text);
		this.actionButton = view.findViewById(R.id.action_button);
		this.emptyChatContainer = view.findViewById(R.id.empty_chat_container);
		this.swipeRefresh = view.findViewById(R.id.swipe_refresh);
		this.recyclerView = view.findViewById(R.id.recycler_view);
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflating against parent without attaching lets the root take its layout params from
		// parent. The view is added only by the explicit addView below, so it is never attached
		// twice.
		View view = inflater.inflate(R.layout.chat, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return new ChatBinding(view);
	}
}
