/*
 * Wraps an inflated personal message layout so screens reach its title, icon, message field and
 * confirm and send buttons through typed fields instead of repeated lookups. inflate hands the
 * inflated view to bind, bind calls the private constructor, and the constructor resolves every
 * child once through RequiredViews.find, so a binding either holds all seven views or is never
 * built. The root is kept as the LinearLayout that getRoot returns.
 */
package app.binding;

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
import androidx.viewbinding.ViewBinding;
import com.zenredor.R;

// View binding for personal_message.xml (the personal message screen of a meeting request)
public final class PersonalMessageBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final View header;

	@NonNull
	public final ImageView accentIcon;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final EditText messageInput;

	@NonNull
	public final View footer;

	@NonNull
	public final Button confirmButton;

	@NonNull
	public final Button sendButton;

	/**
	 * Views are fetched in field order and the first missing id throws, which stops construction;
	 * a root that is not a LinearLayout fails the cast before any lookup.
	 */
	private PersonalMessageBinding(@NonNull View view) {
		this.rootView = (LinearLayout) view;
		this.header = RequiredViews.find(view, R.id.header);
		this.accentIcon = RequiredViews.find(view, R.id.accent_icon);
		this.titleText = RequiredViews.find(view, R.id.title_text);
		this.messageInput = RequiredViews.find(view, R.id.message_input);
		this.footer = RequiredViews.find(view, R.id.footer);
		this.confirmButton = RequiredViews.find(view, R.id.confirm_button);
		this.sendButton = RequiredViews.find(view, R.id.send_button);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PersonalMessageBinding bind(@NonNull View view) {
		return new PersonalMessageBinding(view);
	}

	@NonNull
	public static PersonalMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		return bind(inflater.inflate(R.layout.personal_message, parent, attachToParent));
	}
}
