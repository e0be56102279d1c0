/*
 * Binds the fragment_session_detail layout: a toolbar row, two schedule buttons, a progress bar, a
 * notification container and the nested session detail content. Every lookup happens in the
 * constructor through findViewById, and there is no bind method, so inflate is the only way in.
 * The content block is bound while this constructor runs, so all of its lookups finish before
 * inflate returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.zenredor.R;

// View binding for fragment_session_detail.xml
public final class FragmentSessionDetailBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final LinearLayout toolbar;

	@NonNull
	public final TextView toolbarTitle;

	@NonNull
	public final ImageView closeButton;

	@NonNull
	public final LinearLayout buttonsContainer;

	@NonNull
	public final MaterialButton addToScheduleButton;

	@NonNull
	public final MaterialButton removeFromScheduleButton;

	@NonNull
	public final ProgressBar progress;

	@NonNull
	public final ViewGroup notificationContainer;

	@NonNull
	public final SessionDetailContentBinding content;

	/**
	 * findViewById searches the root and its whole subtree and returns the first match, or null if
	 * the id is absent. The result is cast to each field's declared type, so a view of another
	 * class throws ClassCastException here.
	 */
	private FragmentSessionDetailBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.toolbar = rootView.findViewById(R.id.session_detail_toolbar);
		this.toolbarTitle = rootView.findViewById(R.id.session_detail_toolbar_title);
		this.closeButton = rootView.findViewById(R.id.session_detail_close_button);
		this.buttonsContainer = rootView.findViewById(R.id.session_detail_buttons_container);
		this.addToScheduleButton = rootView.findViewById(R.id.session_detail_add_button);
		this.removeFromScheduleButton = rootView.findViewById(R.id.session_detail_remove_button);
		this.progress = rootView.findViewById(R.id.session_detail_progress);
		this.notificationContainer = rootView.findViewById(R.id.session_detail_notification_container);
		// The view with id session_detail_content goes to SessionDetailContentBinding.bind, which
		// casts it to LinearLayout before running its own lookups.
		this.content = SessionDetailContentBinding.bind(rootView.findViewById(R.id.session_detail_content));
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentSessionDetailBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_session_detail, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return new FragmentSessionDetailBinding((LinearLayout) root);
	}
}
