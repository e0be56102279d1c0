/*
 * Holds the header views, list, rating bar, note input and send controls of the lead_profile
 * layout. inflate creates the hierarchy, and the constructor fills every field with a findViewById
 * lookup from the LinearLayout root. The binding attaches no listeners or adapters.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.leads.detail.MentionEditText;
import com.zenredor.R;

// View binding for lead_profile.xml (a lead's notes)
public final class LeadProfileBinding implements ViewBinding {
	private final LinearLayout rootView;

	/**
	 * Typed as View, so the view with id header may be of any class.
	 */
	@NonNull
	public final View header;
	@NonNull
	public final TextView title;
	@NonNull
	public final TextView subtitle;
	@NonNull
	public final TextView name;
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final RatingBar ratingBar;
	@NonNull
	public final MentionEditText inputNote;
	@NonNull
	public final ImageView sendIcon;
	@NonNull
	public final Button buttonSend;

	private LeadProfileBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.header = rootView.findViewById(R.id.header);
		this.title = rootView.findViewById(R.id.title);
		this.subtitle = rootView.findViewById(R.id.subtitle);
		this.name = rootView.findViewById(R.id.name);
		// A RecyclerView displays nothing until a layout manager and adapter are set, and this
		// binding sets neither.
		this.recyclerView = rootView.findViewById(R.id.recycler_view);
		this.ratingBar = rootView.findViewById(R.id.rating_bar);
		this.inputNote = rootView.findViewById(R.id.input_note);
		this.sendIcon = rootView.findViewById(R.id.send_icon);
		this.buttonSend = rootView.findViewById(R.id.button_send);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LeadProfileBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Not attached by inflate, so root is the layout's own LinearLayout and the cast below
		// applies to it, not to parent.
		View root = inflater.inflate(R.layout.lead_profile, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return new LeadProfileBinding((LinearLayout) root);
	}
}
