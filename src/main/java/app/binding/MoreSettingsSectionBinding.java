/*
 * Gives typed access to the settings section of the More screen. It holds a title, a container,
 * buttons for profile, contact, tickets, community, use policy and logout, and six dividers.
 * MoreBinding obtains it through bind with the section's root. The private constructor then
 * resolves each child once from that root via RequiredViews.find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for more_settings_section.xml
public final class MoreSettingsSectionBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView title;

	@NonNull
	public final View container;

	@NonNull
	public final TextView profileButton;

	@NonNull
	public final TextView contactButton;

	@NonNull
	public final TextView ticketsButton;

	@NonNull
	public final TextView communityButton;

	@NonNull
	public final TextView usePolicyButton;

	@NonNull
	public final TextView logoutButton;

	@NonNull
	public final View divider1;

	@NonNull
	public final View divider2;

	@NonNull
	public final View divider3;

	@NonNull
	public final View divider4;

	@NonNull
	public final View divider5;

	@NonNull
	public final View divider6;

	private MoreSettingsSectionBinding(@NonNull View view) {
		// The settings section root must be a LinearLayout for this cast.
		this.rootView = (LinearLayout) view;
		// title, container and the divider ids repeat in the interests and scans sections; these
		// lookups begin at this section's root.
		this.title = RequiredViews.find(view, R.id.title);
		this.container = RequiredViews.find(view, R.id.container);
		this.profileButton = RequiredViews.find(view, R.id.profile_button);
		this.contactButton = RequiredViews.find(view, R.id.contact_button);
		this.ticketsButton = RequiredViews.find(view, R.id.tickets_button);
		this.communityButton = RequiredViews.find(view, R.id.community_button);
		this.usePolicyButton = RequiredViews.find(view, R.id.use_policy_button);
		this.logoutButton = RequiredViews.find(view, R.id.logout_button);
		this.divider1 = RequiredViews.find(view, R.id.divider1);
		this.divider2 = RequiredViews.find(view, R.id.divider2);
		this.divider3 = RequiredViews.find(view, R.id.divider3);
		this.divider4 = RequiredViews.find(view, R.id.divider4);
		this.divider5 = RequiredViews.find(view, R.id.divider5);
		// divider6 exists only in this section; the scans section stops at divider5 and the
		// interests section at divider4.
		this.divider6 = RequiredViews.find(view, R.id.divider6);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MoreSettingsSectionBinding bind(@NonNull View view) {
		return new MoreSettingsSectionBinding(view);
	}
}
