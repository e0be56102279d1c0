/*
 * Binds the request meeting row: a text between a left and a right icon, under a LinearLayout
 * root. Only inflate creates it; there is no bind, so an already inflated view cannot be wrapped.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zenredor.R;

// View binding for request_meeting.xml
public final class RequestMeetingBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final TextView textView;

	@NonNull
	public final ImageView leftIcon;

	@NonNull
	public final ImageView rightIcon;

	/**
	 * Children are found with View.findViewById, which searches the root and all its descendants.
	 */
	private RequestMeetingBinding(@NonNull View view) {
		this.rootView = (LinearLayout) view;
		this.textView = view.findViewById(R.id.text_view);
		this.leftIcon = view.findViewById(R.id.left_icon);
		this.rightIcon = view.findViewById(R.id.right_icon);
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static RequestMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflated unattached and added afterwards, so the constructor always gets the new
		// LinearLayout rather than the parent.
		View view = inflater.inflate(R.layout.request_meeting, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return new RequestMeetingBinding(view);
	}
}
