/*
 * Gives typed access to the views of the schedule layout. inflate builds the layout, and bind
 * looks up every view once by id. A missing view makes binding throw, so the layout and these
 * fields must change together. The promo bar is bound in turn by SchedulePromoBarBinding.
 */
package com.zenredor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenredor.R;

// View binding for fragment_schedule.xml (the schedule tab, ScheduleFragment); each field is named
// after its view's id.
public final class FragmentScheduleBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final FrameLayout scheduleToolbar;

	/**
	 * Wraps the included promo bar layout, so the bar's own views are reached through it.
	 */
	@NonNull
	public final SchedulePromoBarBinding schedulePromoBar;

	@NonNull
	public final ComposeView scheduleSwitcher;

	@NonNull
	public final LinearLayout scheduleTimeZoneRow;

	@NonNull
	public final TextView scheduleTimeZoneTitle;

	@NonNull
	public final TextView scheduleTimeZone;

	@NonNull
	public final ViewAnimator schedulePages;

	private FragmentScheduleBinding(@NonNull View view) {
		// The root must be a LinearLayout, otherwise this cast throws.
		this.rootView = (LinearLayout) view;
		this.scheduleToolbar = (FrameLayout) find(view, R.id.schedule_toolbar);
		this.schedulePromoBar = SchedulePromoBarBinding.bind(find(view, R.id.schedule_promo_bar));
		this.scheduleSwitcher = (ComposeView) find(view, R.id.schedule_switcher);
		this.scheduleTimeZoneRow = (LinearLayout) find(view, R.id.schedule_time_zone_row);
		this.scheduleTimeZoneTitle = (TextView) find(view, R.id.schedule_time_zone_title);
		this.scheduleTimeZone = (TextView) find(view, R.id.schedule_time_zone);
		this.schedulePages = (ViewAnimator) find(view, R.id.schedule_pages);
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflating with attach set to false still takes layout params from parent. attachToParent
		// needs a non-null parent, since the view is then added to it.
		View view = inflater.inflate(R.layout.fragment_schedule, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static FragmentScheduleBinding bind(@NonNull View view) {
		return new FragmentScheduleBinding(view);
	}

	/**
	 * Searches the root's descendants; a missing id throws NullPointerException naming the
	 * resource.
	 */
	private static View find(View root, int id) {
		View view = ViewBindings.findChildViewById(root, id);
		if (view == null) {
			String resourceName = root.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		return view;
	}
}
