/*
 * Holds the icon, title, message and action button of the no-connection notice. inflate creates a
 * detached copy and bind wraps an existing root. Both reach the private constructor, which
 * resolves each child once with RequiredViews.find.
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

// View binding for no_network.xml (a notice that the connection is missing)
public final class NoNetworkBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView itemNotificationIv;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView message;

	@NonNull
	public final View actionButton;

	private NoNetworkBinding(@NonNull View view) {
		// The no_network root must be a LinearLayout.
		this.rootView = (LinearLayout) view;
		// Uses the same item_notification_iv id as the notice card layout, but looks it up only
		// within this layout's root.
		this.itemNotificationIv = RequiredViews.find(view, R.id.item_notification_iv);
		this.title = RequiredViews.find(view, R.id.title);
		this.message = RequiredViews.find(view, R.id.message);
		this.actionButton = RequiredViews.find(view, R.id.action_button);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static NoNetworkBinding bind(@NonNull View view) {
		return new NoNetworkBinding(view);
	}

	@NonNull
	public static NoNetworkBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent is given, so the caller must attach getRoot() somewhere itself.
		return bind(inflater.inflate(R.layout.no_network, null, false));
	}
}
