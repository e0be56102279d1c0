/*
 * Binds the icon, title, text and badge views of the item_session_notification layout, looking
 * each up by id in the constructor under a LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for item_session_notification.xml
public final class ItemSessionNotificationBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final ImageView itemNotificationIv;

	@NonNull
	public final TextView itemNotificationTitle;

	@NonNull
	public final TextView itemNotificationText;

	@NonNull
	public final TextView itemNotificationBadge;

	private ItemSessionNotificationBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.itemNotificationIv = rootView.findViewById(R.id.item_notification_iv);
		this.itemNotificationTitle = rootView.findViewById(R.id.item_notification_title);
		this.itemNotificationText = rootView.findViewById(R.id.item_notification_text);
		this.itemNotificationBadge = rootView.findViewById(R.id.item_notification_badge);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemSessionNotificationBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflated with no parent, so the root's layout attributes produce no layout params until
		// the view is added somewhere. The caller must attach getRoot itself.
		View root = inflater.inflate(R.layout.item_session_notification, null, false);
		return new ItemSessionNotificationBinding((LinearLayout) root);
	}
}
