/*
 * Holds typed references to the views of one notice card so callers can set its icon, title,
 * description, press label and arrow without doing their own lookups. Both entry points end in the
 * private constructor: inflate creates a new card, and bind wraps a root that already exists. The
 * constructor resolves each child once through RequiredViews.find and keeps it in a final field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for item_notification.xml (a notice card of the scanner)
public final class ItemNotificationBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;
	@NonNull
	public final LinearLayout itemNotificationContainer;
	@NonNull
	public final ImageView itemNotificationIv;
	@NonNull
	public final TextView itemNotificationTitleTv;
	@NonNull
	public final TextView itemNotificationDescriptionTv;
	@NonNull
	public final TextView itemNotificationPressTv;
	@NonNull
	public final ImageView arrowIcon;

	private ItemNotificationBinding(@NonNull View view) {
		// The card layout's root must be a LinearLayout, or this cast throws ClassCastException.
		this.rootView = (LinearLayout) view;
		this.itemNotificationContainer = RequiredViews.find(view, R.id.item_notification_container);
		this.itemNotificationIv = RequiredViews.find(view, R.id.item_notification_iv);
		this.itemNotificationTitleTv = RequiredViews.find(view, R.id.item_notification_title_tv);
		this.itemNotificationDescriptionTv = RequiredViews.find(view, R.id.item_notification_description_tv);
		this.itemNotificationPressTv = RequiredViews.find(view, R.id.item_notification_press_tv);
		this.arrowIcon = RequiredViews.find(view, R.id.arrow_icon);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemNotificationBinding bind(@NonNull View view) {
		return new ItemNotificationBinding(view);
	}

	@NonNull
	public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent, so the caller must add getRoot() to a container itself, and the
		// root's layout_ attributes have no layout params to go into until then.
		return bind(inflater.inflate(R.layout.item_notification, null, false));
	}
}
