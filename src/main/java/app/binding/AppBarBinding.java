/*
 * Wraps app_bar.xml's FrameLayout root with no child lookups, so bind never fails on a missing id,
 * only with ClassCastException when the view is not a FrameLayout.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

// View binding for app_bar.xml (a detail page's app bar)
public final class AppBarBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	private AppBarBinding(@NonNull FrameLayout rootView) {
		this.rootView = rootView;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static AppBarBinding bind(@NonNull View view) {
		return new AppBarBinding((FrameLayout) view);
	}
}
