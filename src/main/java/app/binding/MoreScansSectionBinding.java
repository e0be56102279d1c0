/*
 * Gives typed access to the scans section of the More screen: a title, four buttons and five
 * dividers. MoreBinding creates it by passing the section root to bind. The private constructor
 * looks each child up once from that root with RequiredViews.find and stores it in a final field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for more_scans_section.xml
public final class MoreScansSectionBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView badgeScanButton;

	@NonNull
	public final TextView scannedButton;

	@NonNull
	public final TextView scannedYouButton;

	@NonNull
	public final TextView tagButton;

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

	private MoreScansSectionBinding(@NonNull View view) {
		// The section root must be a LinearLayout, or the cast throws ClassCastException.
		this.rootView = (LinearLayout) view;
		// title and divider1 to divider4 share ids with other More sections; lookups start at this
		// section's root, not the screen root.
		this.title = RequiredViews.find(view, R.id.title);
		this.badgeScanButton = RequiredViews.find(view, R.id.badge_scan_button);
		this.scannedButton = RequiredViews.find(view, R.id.scanned_button);
		this.scannedYouButton = RequiredViews.find(view, R.id.scanned_you_button);
		this.tagButton = RequiredViews.find(view, R.id.tag_button);
		this.divider1 = RequiredViews.find(view, R.id.divider1);
		this.divider2 = RequiredViews.find(view, R.id.divider2);
		this.divider3 = RequiredViews.find(view, R.id.divider3);
		this.divider4 = RequiredViews.find(view, R.id.divider4);
		this.divider5 = RequiredViews.find(view, R.id.divider5);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MoreScansSectionBinding bind(@NonNull View view) {
		return new MoreScansSectionBinding(view);
	}
}
