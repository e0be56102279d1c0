/*
 * Wraps an included layout as a whole, with no child lookups and no cast, so any View type can be
 * its root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

// View binding for an included layout that is used as a whole (MainScreenBinding's header and footer)
public final class IncludeBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	private IncludeBinding(@NonNull View rootView) {
		this.rootView = rootView;
	}

	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static IncludeBinding bind(@NonNull View view) {
		return new IncludeBinding(view);
	}
}
