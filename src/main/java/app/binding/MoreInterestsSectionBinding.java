/*
 * Gives typed access to the interests section of the More screen: its title, container, three
 * buttons and four dividers. The class has no inflate method. MoreBinding passes the section's
 * root to bind, and the private constructor resolves each child from that root once via
 * RequiredViews.find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for more_interests_section.xml
public final class MoreInterestsSectionBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView title;

	@NonNull
	public final View container;

	@NonNull
	public final TextView interestedInYouButton;

	@NonNull
	public final TextView interestedButton;

	@NonNull
	public final TextView skippedButton;

	@NonNull
	public final View divider1;

	@NonNull
	public final View divider2;

	@NonNull
	public final View divider3;

	@NonNull
	public final View divider4;

	private MoreInterestsSectionBinding(@NonNull View view) {
		// The section root must be a LinearLayout.
		this.rootView = (LinearLayout) view;
		// The ids title, container and divider1 to divider4 also occur in the other More sections;
		// every lookup here starts at this section's root, which bind passes in.
		this.title = RequiredViews.find(view, R.id.title);
		this.container = RequiredViews.find(view, R.id.container);
		this.interestedInYouButton = RequiredViews.find(view, R.id.interested_in_you_button);
		this.interestedButton = RequiredViews.find(view, R.id.interested_button);
		this.skippedButton = RequiredViews.find(view, R.id.skipped_button);
		this.divider1 = RequiredViews.find(view, R.id.divider1);
		this.divider2 = RequiredViews.find(view, R.id.divider2);
		this.divider3 = RequiredViews.find(view, R.id.divider3);
		this.divider4 = RequiredViews.find(view, R.id.divider4);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MoreInterestsSectionBinding bind(@NonNull View view) {
		return new MoreInterestsSectionBinding(view);
	}
}
