/*
 * Holds the views of the meeting card: status, location and date texts, accept, decline and
 * reschedule buttons, an icon, an accent bar, an info panel, a separator, an action row, a content
 * layout and a progress bar. Only inflate creates it. The private constructor resolves each view
 * once with findViewById, which searches the root and its whole subtree, and stores it for callers
 * to fill in and show or hide.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zenredor.R;

// View binding for meeting.xml
public final class MeetingBinding implements ViewBinding {
	private final FrameLayout rootView;

	@NonNull
	public final TextView statusText;

	@NonNull
	public final TextView locationText;

	@NonNull
	public final TextView dateText;

	@NonNull
	public final Button acceptButton;

	@NonNull
	public final Button declineButton;

	@NonNull
	public final Button rescheduleButton;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final View accentBar;

	@NonNull
	public final View infoPanel;

	@NonNull
	public final View separator;

	@NonNull
	public final View actionRow;

	@NonNull
	public final View contentLayout;

	@NonNull
	public final ProgressBar progressBar;

	private MeetingBinding(@NonNull View view) {
		// meeting's top element must be a FrameLayout for this cast.
		this.rootView = (FrameLayout) view;
		// Each lookup starts at the card root, so these ids must occur somewhere inside this
		// layout.
		this.statusText = view.findViewById(R.id.status_text);
		this.locationText = view.findViewById(R.id.location_text);
		this.dateText = view.findViewById(R.id.date_text);
		this.acceptButton = view.findViewById(R.id.accept_button);
		this.declineButton = view.findViewById(R.id.decline_button);
		this.rescheduleButton = view.findViewById(R.id.reschedule_button);
		this.icon = view.findViewById(R.id.icon);
		this.accentBar = view.findViewById(R.id.accent_bar);
		this.infoPanel = view.findViewById(R.id.info_panel);
		this.separator = view.findViewById(R.id.separator);
		this.actionRow = view.findViewById(R.id.action_row);
		this.contentLayout = view.findViewById(R.id.content_layout);
		this.progressBar = view.findViewById(R.id.progress_bar);
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflated detached so the constructor receives the card's own root. parent, when
		// non-null, supplies layout params and must be non-null if attachToParent is true.
		View view = inflater.inflate(R.layout.meeting, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		// There is no bind method, so the only way to get a MeetingBinding is to inflate a new
		// card here.
		return new MeetingBinding(view);
	}
}
