package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenredor.R;

// View binding for login_sso_password.xml
public final class LoginSsoPasswordBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final Button b;

	@NonNull
	public final TextView c;

	@NonNull
	public final EditText d;

	@NonNull
	public final TextView e;

	@NonNull
	public final Button g;

	@NonNull
	public final Button j;

	@NonNull
	public final EditText k;

	@NonNull
	public final TextView n;

	@NonNull
	public final ImageView o;

	private LoginSsoPasswordBinding(LinearLayout rootView, Button b, TextView c, EditText d, TextView e, Button g, Button j, EditText k, TextView n, ImageView o) {
		this.rootView = rootView;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
		this.g = g;
		this.j = j;
		this.k = k;
		this.n = n;
		this.o = o;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LoginSsoPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View view = inflater.inflate(R.layout.login_sso_password, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static LoginSsoPasswordBinding bind(@NonNull View view) {
		int id;
		missingId: {
			id = R.id.back_button;
			Button b = ViewBindings.findChildViewById(view, id);
			if (b == null) {
				break missingId;
			}
			id = R.id.disclaimer_text;
			TextView c = ViewBindings.findChildViewById(view, id);
			if (c == null) {
				break missingId;
			}
			id = R.id.email_field;
			EditText d = ViewBindings.findChildViewById(view, id);
			if (d == null) {
				break missingId;
			}
			id = R.id.error_text;
			TextView e = ViewBindings.findChildViewById(view, id);
			if (e == null) {
				break missingId;
			}
			id = R.id.submit_button;
			Button g = ViewBindings.findChildViewById(view, id);
			if (g == null) {
				break missingId;
			}
			id = R.id.help_button;
			Button j = ViewBindings.findChildViewById(view, id);
			if (j == null) {
				break missingId;
			}
			id = R.id.password_field;
			EditText k = ViewBindings.findChildViewById(view, id);
			if (k == null) {
				break missingId;
			}
			id = R.id.title_text;
			TextView n = ViewBindings.findChildViewById(view, id);
			if (n == null) {
				break missingId;
			}
			id = R.id.logo_image;
			ImageView o = ViewBindings.findChildViewById(view, id);
			if (o == null) {
				break missingId;
			}
			return new LoginSsoPasswordBinding((LinearLayout) view, b, c, d, e, g, j, k, n, o);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
