package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenredor.R;

// View binding for web_view_no_connection.xml
public final class WebViewNoConnectionBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final TextView message;

	private WebViewNoConnectionBinding(@NonNull View view) {
		this.rootView = (LinearLayout) view;
		this.icon = (ImageView) find(view, R.id.icon);
		this.message = (TextView) find(view, R.id.message);
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static WebViewNoConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View view = inflater.inflate(R.layout.web_view_no_connection, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static WebViewNoConnectionBinding bind(@NonNull View view) {
		return new WebViewNoConnectionBinding(view);
	}

	private static View find(View root, int id) {
		View view = ViewBindings.findChildViewById(root, id);
		if (view == null) {
			String resourceName = root.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		return view;
	}
}
