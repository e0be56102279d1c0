/*
 * Wraps the onboarding screen root, a FrameLayout. bind looks up the navHostFragment child but
 * keeps only the root. inflate creates the layout with no parent and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for onboarding_flow.xml
public final class OnboardingFlowBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	private OnboardingFlowBinding(@NonNull FrameLayout rootView) {
		this.rootView = rootView;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static OnboardingFlowBinding bind(@NonNull View view) {
		// The result is discarded; no field keeps the nav host, so this call matters only for what
		// RequiredViews.find does.
		RequiredViews.find(view, R.id.navHostFragment);
		return new OnboardingFlowBinding((FrameLayout) view);
	}

	@NonNull
	public static OnboardingFlowBinding inflate(@NonNull LayoutInflater inflater) {
		return bind(inflater.inflate(R.layout.onboarding_flow, null, false));
	}
}
