/*
 * Binds the person screen's action block: name, connection status, action message and six buttons.
 * bind wraps an already inflated view, and the constructor resolves each child through
 * RequiredViews.find. All nine fields are filled or construction fails, so callers never check
 * them for null.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for thing_actions.xml (the person screen's actions)
public final class ThingActionsBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView name;

	@NonNull
	public final TextView connectionStatus;

	@NonNull
	public final TextView actionMessage;

	@NonNull
	public final Button connectButton;

	@NonNull
	public final Button interestedButton;

	@NonNull
	public final Button skipButton;

	@NonNull
	public final Button messageButton;

	@NonNull
	public final Button meetingButton;

	@NonNull
	public final Button flagButton;

	/**
	 * Several ids differ from the field names: name reads thing_name, connectButton reads
	 * thing_connect_button, and so on. Renaming in the layout therefore means changing these
	 * lookups, not the fields. The first missing id throws.
	 */
	private ThingActionsBinding(@NonNull View view) {
		this.rootView = (LinearLayout) view;
		this.name = RequiredViews.find(view, R.id.thing_name);
		this.connectionStatus = RequiredViews.find(view, R.id.connection_status);
		this.actionMessage = RequiredViews.find(view, R.id.action_message);
		this.connectButton = RequiredViews.find(view, R.id.thing_connect_button);
		this.interestedButton = RequiredViews.find(view, R.id.thing_interested_button);
		this.skipButton = RequiredViews.find(view, R.id.thing_skip_button);
		this.messageButton = RequiredViews.find(view, R.id.thing_message_button);
		this.meetingButton = RequiredViews.find(view, R.id.thing_meeting_button);
		this.flagButton = RequiredViews.find(view, R.id.thing_flag_button);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ThingActionsBinding bind(@NonNull View view) {
		return new ThingActionsBinding(view);
	}
}
