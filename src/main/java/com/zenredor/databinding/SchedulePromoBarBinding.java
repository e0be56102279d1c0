/*
 * Gives typed access to the promo bar's icon, arrow and text. There is only bind, because the bar
 * arrives already inflated inside the schedule layout. Each view is found once, and a missing one
 * makes bind throw.
 */
package com.zenredor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenredor.R;

// View binding for schedule_promo_bar.xml (included by fragment_schedule.xml); each field is named
// after its view's id.
public final class SchedulePromoBarBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final ImageView promoIcon;

	@NonNull
	public final ImageView promoArrow;

	@NonNull
	public final TextView promoText;

	private SchedulePromoBarBinding(@NonNull View view) {
		// The bar's root must be a LinearLayout, or this cast throws.
		this.rootView = (LinearLayout) view;
		this.promoIcon = (ImageView) find(view, R.id.promo_icon);
		this.promoArrow = (ImageView) find(view, R.id.promo_arrow);
		this.promoText = (TextView) find(view, R.id.promo_text);
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SchedulePromoBarBinding bind(@NonNull View view) {
		return new SchedulePromoBarBinding(view);
	}

	/**
	 * Same lookup as in the schedule binding: a missing id throws NullPointerException with the
	 * resource name.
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
