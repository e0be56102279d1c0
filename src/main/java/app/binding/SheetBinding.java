/*
 * Binds the swipe message sheet: title, close icon, subtitle, message field, an action view, and
 * send and cancel MaterialButtons. The binding comes either from a fresh inflate with no parent or
 * from bind over an existing view. Both reach the constructor, which resolves each child through
 * RequiredViews.find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zenredor.R;

// View binding for swipe_message_sheet.xml (the message sheet of a swipe card)
public final class SheetBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView sheetTitle;

	@NonNull
	public final ImageView closeButton;

	@NonNull
	public final TextView subtitleText;

	@NonNull
	public final EditText messageInput;

	@NonNull
	public final View actionButton;

	@NonNull
	public final MaterialButton sendButton;

	@NonNull
	public final MaterialButton cancelButton;

	/**
	 * actionButton is typed as plain View, so any widget with that id fits. send_button and
	 * cancel_button must be MaterialButtons, or the assignment throws ClassCastException.
	 */
	private SheetBinding(@NonNull View view) {
		this.rootView = (LinearLayout) view;
		this.sheetTitle = RequiredViews.find(view, R.id.sheet_title);
		this.closeButton = RequiredViews.find(view, R.id.close_button);
		this.subtitleText = RequiredViews.find(view, R.id.subtitle_text);
		this.messageInput = RequiredViews.find(view, R.id.message_input);
		this.actionButton = RequiredViews.find(view, R.id.action_button);
		this.sendButton = RequiredViews.find(view, R.id.send_button);
		this.cancelButton = RequiredViews.find(view, R.id.cancel_button);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SheetBinding bind(@NonNull View view) {
		return new SheetBinding(view);
	}

	@NonNull
	public static SheetBinding inflate(@NonNull LayoutInflater inflater) {
		// There is no parent, so the caller attaches the root and supplies its layout params.
		return bind(inflater.inflate(R.layout.swipe_message_sheet, null, false));
	}
}
