/*
 * Binds the session sheet: a title with a close icon, a search box with its clear icon, and the
 * list of sessions. inflate takes no parent, so the caller must attach getRoot itself; bind lets
 * an existing view be wrapped instead. The constructor resolves each child through
 * RequiredViews.find, so construction fails on the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for session_sheet.xml (the session scan sheet)
public final class SessionSheetBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView title;

	@NonNull
	public final ImageView closeButton;

	@NonNull
	public final View searchContainer;

	@NonNull
	public final EditText searchInput;

	@NonNull
	public final ImageView clearSearchIcon;

	@NonNull
	public final RecyclerView sessionsRecyclerView;

	private SessionSheetBinding(@NonNull View view) {
		this.rootView = (LinearLayout) view;
		this.title = RequiredViews.find(view, R.id.title);
		this.closeButton = RequiredViews.find(view, R.id.close_button);
		this.searchContainer = RequiredViews.find(view, R.id.search_container);
		this.searchInput = RequiredViews.find(view, R.id.search_input);
		this.clearSearchIcon = RequiredViews.find(view, R.id.clear_search_icon);
		this.sessionsRecyclerView = RequiredViews.find(view, R.id.sessions_recycler_view);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SessionSheetBinding bind(@NonNull View view) {
		return new SessionSheetBinding(view);
	}

	@NonNull
	public static SessionSheetBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent, the root's layout_ attributes from the XML are ignored, and the view
		// takes the params of whatever it is later added to.
		return bind(inflater.inflate(R.layout.session_sheet, null, false));
	}
}
