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

// View binding for fragment_schedule.xml (the schedule tab, ScheduleFragment), under the field
// names the fragment uses: f toolbar block, g promo bar, h segment switcher, i time-zone row,
// j its title, k the zone, l the two segments.
public final class FragmentScheduleBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final FrameLayout f;

	@NonNull
	public final SchedulePromoBarBinding g;

	@NonNull
	public final ComposeView h;

	@NonNull
	public final LinearLayout i;

	@NonNull
	public final TextView j;

	@NonNull
	public final TextView k;

	@NonNull
	public final ViewAnimator l;

	private FragmentScheduleBinding(@NonNull View view) {
		this.rootView = (LinearLayout) view;
		this.f = (FrameLayout) find(view, R.id.schedule_toolbar);
		this.g = SchedulePromoBarBinding.bind(find(view, R.id.schedule_promo_bar));
		this.h = (ComposeView) find(view, R.id.schedule_switcher);
		this.i = (LinearLayout) find(view, R.id.schedule_time_zone_row);
		this.j = (TextView) find(view, R.id.schedule_time_zone_title);
		this.k = (TextView) find(view, R.id.schedule_time_zone);
		this.l = (ViewAnimator) find(view, R.id.schedule_pages);
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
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

	private static View find(View root, int id) {
		View view = ViewBindings.findChildViewById(root, id);
		if (view == null) {
			String resourceName = root.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		return view;
	}
}
