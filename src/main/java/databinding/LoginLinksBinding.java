/*
 * Binds three link text views, a legal text and two divider views of the login_links layout.
 * inflate hands the root to bind, which checks all six ids in order and builds the binding only
 * when every one is found. LoginBinding.bind calls the same bind for the block included in its own
 * layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenredor.R;

// View binding for login_links.xml
public final class LoginLinksBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final TextView imprint;

	@NonNull
	public final TextView legalText;

	@NonNull
	public final TextView privacyPolicy;

	/**
	 * The dividers are typed View, so their lookups accept whatever view class the layout uses.
	 */
	@NonNull
	public final View privacyTermsDivider;

	@NonNull
	public final TextView termsAndCo;

	@NonNull
	public final View termsImprintDivider;

	private LoginLinksBinding(LinearLayout rootView, TextView imprint, TextView legalText, TextView privacyPolicy, View privacyTermsDivider, TextView termsAndCo, View termsImprintDivider) {
		this.rootView = rootView;
		this.imprint = imprint;
		this.legalText = legalText;
		this.privacyPolicy = privacyPolicy;
		this.privacyTermsDivider = privacyTermsDivider;
		this.termsAndCo = termsAndCo;
		this.termsImprintDivider = termsImprintDivider;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LoginLinksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// inflate with attachToRoot false returns the login_links root, which bind casts to
		// LinearLayout; attaching afterwards needs a non-null parent.
		View view = inflater.inflate(R.layout.login_links, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static LoginLinksBinding bind(@NonNull View view) {
		int id;
		// The check order is imprint, legal_text, privacy_policy, privacy_terms_divider,
		// terms_and_co, terms_imprint_divider. If both dividers are absent, the break happens at
		// privacy_terms_divider and only that id is reported.
		missingId: {
			id = R.id.imprint;
			TextView imprint = ViewBindings.findChildViewById(view, id);
			if (imprint == null) {
				break missingId;
			}
			id = R.id.legal_text;
			TextView legalText = ViewBindings.findChildViewById(view, id);
			if (legalText == null) {
				break missingId;
			}
			id = R.id.privacy_policy;
			TextView privacyPolicy = ViewBindings.findChildViewById(view, id);
			if (privacyPolicy == null) {
				break missingId;
			}
			id = R.id.privacy_terms_divider;
			View privacyTermsDivider = ViewBindings.findChildViewById(view, id);
			if (privacyTermsDivider == null) {
				break missingId;
			}
			id = R.id.terms_and_co;
			TextView termsAndCo = ViewBindings.findChildViewById(view, id);
			if (termsAndCo == null) {
				break missingId;
			}
			id = R.id.terms_imprint_divider;
			View termsImprintDivider = ViewBindings.findChildViewById(view, id);
			if (termsImprintDivider == null) {
				break missingId;
			}
			// When called from LoginBinding, view is the view found under R.id.links, so that view
			// must be a LinearLayout.
			return new LoginLinksBinding((LinearLayout) view, imprint, legalText, privacyPolicy, privacyTermsDivider, termsAndCo, termsImprintDivider);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
