/*
 * Resolves one child by id for the bindings, throwing NullPointerException with the id's resource
 * name when it is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

// Looks up a view that a binding needs, failing as the generated bindings do when it is missing
final class RequiredViews {
	private RequiredViews() {
	}

	@NonNull
	@SuppressWarnings("unchecked")
	static <T extends View> T find(@NonNull View root, int id) {
		View view = ViewBindings.findChildViewById(root, id);
		if (view == null) {
			String resourceName = root.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		// The cast is unchecked, so a view of the wrong type fails with ClassCastException at the
		// caller's assignment.
		return (T) view;
	}
}
