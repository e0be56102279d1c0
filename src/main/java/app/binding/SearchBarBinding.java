/*
 * Binds the searchbar layout under a RelativeLayout root: an action button, a text input, two
 * labels and a FrameLayout container. bind finds the five children in order and throws a
 * NullPointerException naming the first missing ID. The constructor then stores each view twice,
 * under a generic name and under a role name, so the two field sets always refer to the same
 * objects. There is no inflate method; MainScreenBinding builds one from its searchbar_binding
 * child.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for searchbar.xml
public final class SearchBarBinding implements ViewBinding {
	private final RelativeLayout rootView;

	/**
	 * Aliased as clearSearch.
	 */
	@NonNull
	public final ImageButton actionButton;

	@NonNull
	public final EditText searchInput;

	/**
	 * firstLabel is aliased as cancelSearch, and secondLabel as keepTypingLabel.
	 */
	@NonNull
	public final TextView firstLabel;

	@NonNull
	public final TextView secondLabel;

	@NonNull
	public final FrameLayout clearContainer;

	// The names TabsFragment binds: the field, its clear button, "cancel", the "keep typing" hint
	// and the field's box.
	@NonNull
	public final EditText globalSearch;

	@NonNull
	public final ImageButton clearSearch;

	@NonNull
	public final TextView cancelSearch;

	@NonNull
	public final TextView keepTypingLabel;

	@NonNull
	public final FrameLayout searchContainer;

	private SearchBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton actionButton,
			@NonNull EditText searchInput, @NonNull TextView firstLabel,
			@NonNull TextView secondLabel, @NonNull FrameLayout clearContainer) {
		// The generic fields are set first, then the role-based aliases copy the same references.
		// Changing which view is passed for a parameter therefore changes both names.
		this.rootView = rootView;
		this.actionButton = actionButton;
		this.searchInput = searchInput;
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
		this.clearContainer = clearContainer;
		this.globalSearch = searchInput;
		this.clearSearch = actionButton;
		this.cancelSearch = firstLabel;
		this.keepTypingLabel = secondLabel;
		this.searchContainer = clearContainer;
	}

	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SearchBarBinding bind(@NonNull View view) {
		int id;
		// Checks run in constructor order, starting with the action button.
		missingId: {
			View viewAction = ViewBindings.findChildViewById(view, R.id.action_button);
			if (viewAction == null) {
				id = R.id.action_button;
				break missingId;
			}
			ImageButton actionButton = (ImageButton) viewAction;

			View viewInput = ViewBindings.findChildViewById(view, R.id.search_input);
			if (viewInput == null) {
				id = R.id.search_input;
				break missingId;
			}
			EditText searchInput = (EditText) viewInput;

			View viewFirst = ViewBindings.findChildViewById(view, R.id.first_label);
			if (viewFirst == null) {
				id = R.id.first_label;
				break missingId;
			}
			TextView firstLabel = (TextView) viewFirst;

			View viewSecond = ViewBindings.findChildViewById(view, R.id.second_label);
			if (viewSecond == null) {
				id = R.id.second_label;
				break missingId;
			}
			TextView secondLabel = (TextView) viewSecond;

			View viewClear = ViewBindings.findChildViewById(view, R.id.clear_container);
			if (viewClear == null) {
				id = R.id.clear_container;
				break missingId;
			}
			FrameLayout clearContainer = (FrameLayout) viewClear;

			return new SearchBarBinding((RelativeLayout) view, actionButton, searchInput, firstLabel, secondLabel, clearContainer);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
