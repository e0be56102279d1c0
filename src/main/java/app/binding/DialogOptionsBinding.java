/*
 * Binds dialog_options.xml, a LinearLayout holding a container, a title and a RecyclerView. The
 * constructor resolves the three children through RequiredViews.find. The one-argument inflate is
 * the detached form of the three-argument one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zenredor.R;

// View binding for dialog_options.xml (the meeting options dialog)
public final class DialogOptionsBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final View container;

	@NonNull
	public final TextView title;

	@NonNull
	public final RecyclerView recyclerView;

	private DialogOptionsBinding(@NonNull View view) {
		this.rootView = (LinearLayout) view;
		// Unlike in CreateMeetingBinding, container here is a child found by R.id.container, not
		// the root itself.
		this.container = RequiredViews.find(view, R.id.container);
		this.title = RequiredViews.find(view, R.id.title);
		this.recyclerView = RequiredViews.find(view, R.id.recycler_view);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogOptionsBinding bind(@NonNull View view) {
		return new DialogOptionsBinding(view);
	}

	@NonNull
	public static DialogOptionsBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent the root gets no LayoutParams from one, so its layout_ attributes are not
		// applied at inflation.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		return bind(inflater.inflate(R.layout.dialog_options, parent, attachToParent));
	}
}
