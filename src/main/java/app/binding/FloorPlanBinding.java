/*
 * Binds the floor_plan layout: a toolbar made of a back button, a title and a close button above a
 * floor plan view. The constructor casts the root to LinearLayout and resolves each child by ID.
 * Only the three-argument inflate exists here, so a caller must always state the parent and
 * whether to attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for floor_plan.xml
public final class FloorPlanBinding implements ViewBinding {
	@NonNull
	private final android.widget.LinearLayout rootView;

	@NonNull
	public final ImageView backButton;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView closeButton;

	/**
	 * The floor plan widget comes from the com.expofp.fplan library and is held with its fully
	 * qualified type.
	 */
	@NonNull
	public final com.expofp.fplan.FplanView floorPlanView;

	private FloorPlanBinding(@NonNull View view) {
		this.rootView = (android.widget.LinearLayout) view;
		this.backButton = RequiredViews.find(view, R.id.back_button);
		this.title = RequiredViews.find(view, R.id.title);
		this.closeButton = RequiredViews.find(view, R.id.close_button);
		this.floorPlanView = RequiredViews.find(view, R.id.floor_plan_view);
	}

	@NonNull
	public android.widget.LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FloorPlanBinding bind(@NonNull View view) {
		return new FloorPlanBinding(view);
	}

	@NonNull
	public static FloorPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attach set to false makes the inflater return the new root rather than
		// the parent, so bind always receives this layout's LinearLayout; the parent still
		// supplies layout params.
		View view = inflater.inflate(R.layout.floor_plan, parent, false);
		// Attaching requires a non-null parent when attachToParent is true.
		if (attachToParent) parent.addView(view);
		return bind(view);
	}
}
