/*
 * Binds the event program screen's views by findViewById when it is constructed. The info banner
 * and the empty state are grouped into nested holders that search the whole tree from the screen
 * root. No lookup is checked, so an id absent from the layout leaves its field null instead of
 * failing at bind time. inflate never lets the inflater attach the view; it adds the view to the
 * parent itself when asked, then builds the binding from the inflated root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;
import com.zenredor.ui.main.menu.filter.SearchAndFilterView;

// View binding for fragment_event_program.xml
public final class FragmentEventProgramBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull public final View titleContainer;
	@NonNull public final ImageView backButton;
	@NonNull public final TextView titleText;
	@NonNull public final SearchAndFilterView searchAndFilterView;
	@NonNull public final View calendarContainer;
	@NonNull public final RecyclerView calendarList;
	@NonNull public final InfoBanner infoBanner;
	@NonNull public final SwipeRefreshLayout swipeRefreshLayout;
	@NonNull public final RecyclerView programList;
	@NonNull public final EmptyState emptyState;
	@NonNull public final View searchOverlay;

	/** The info banner: icon, text and close icon. */
	public static final class InfoBanner {
		@NonNull public final View root;
		@NonNull public final ImageView icon;
		@NonNull public final TextView label;
		@NonNull public final ImageView closeIcon;

		/**
		 * Looks up its ids from the screen root, not from the banner view, so these ids must be
		 * unique across the whole layout.
		 */
		InfoBanner(View view) {
			root = view.findViewById(R.id.ep_info_banner);
			icon = view.findViewById(R.id.ep_info_icon);
			label = view.findViewById(R.id.ep_info_label);
			closeIcon = view.findViewById(R.id.ep_info_close);
		}
	}

	/** The empty state: title and message. */
	public static final class EmptyState {
		@NonNull public final View root;
		@NonNull public final TextView title;
		@NonNull public final TextView message;

		EmptyState(View view) {
			root = view.findViewById(R.id.ep_empty_state);
			title = view.findViewById(R.id.ep_empty_title);
			message = view.findViewById(R.id.ep_empty_message);
		}
	}

	private FragmentEventProgramBinding(@NonNull View view) {
		// The cast throws ClassCastException unless the layout's root is a LinearLayout.
		rootView = (LinearLayout) view;
		titleContainer = view.findViewById(R.id.ep_title_container);
		backButton = view.findViewById(R.id.ep_back_button);
		titleText = view.findViewById(R.id.ep_title_text);
		searchAndFilterView = view.findViewById(R.id.ep_search_and_filter);
		calendarContainer = view.findViewById(R.id.ep_calendar_container);
		calendarList = view.findViewById(R.id.ep_calendar_list);
		infoBanner = new InfoBanner(view);
		swipeRefreshLayout = view.findViewById(R.id.ep_swipe_refresh);
		programList = view.findViewById(R.id.ep_program_list);
		emptyState = new EmptyState(view);
		searchOverlay = view.findViewById(R.id.ep_search_overlay);
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentEventProgramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Passing parent with attach set to false lets the inflater give the root the parent's
		// layout params without adding it yet.
		View view = inflater.inflate(R.layout.fragment_event_program, parent, false);
		if (attachToParent) {
			// parent is @Nullable but must be non-null when attachToParent is true, or this throws
			// NullPointerException.
			parent.addView(view);
		}
		return new FragmentEventProgramBinding(view);
	}
}
