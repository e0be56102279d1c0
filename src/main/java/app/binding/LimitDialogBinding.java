/*
 * Gives typed access to the title, message and close button of the dialog layout. Both inflate
 * overloads go through bind, which wraps the view in the private constructor. The constructor
 * resolves each child once via RequiredViews.find. The one-argument overload inflates with no
 * parent and no attachment.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zenredor.R;

// View binding for limit_dialog.xml (the pending meeting requests dialog)
public final class LimitDialogBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView dialogTitleTv;

	@NonNull
	public final TextView dialogMessageTv;

	@NonNull
	public final Button closeButton;

	private LimitDialogBinding(@NonNull View view) {
		// The dialog layout's root must be a LinearLayout; any other root type makes this cast
		// throw ClassCastException.
		this.rootView = (LinearLayout) view;
		this.dialogTitleTv = RequiredViews.find(view, R.id.dialog_title_tv);
		this.dialogMessageTv = RequiredViews.find(view, R.id.dialog_message_tv);
		this.closeButton = RequiredViews.find(view, R.id.close_button);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LimitDialogBinding bind(@NonNull View view) {
		return new LimitDialogBinding(view);
	}

	@NonNull
	public static LimitDialogBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LimitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// When a parent is given, the inflater builds the root's layout params from its layout_
		// attributes.
		return bind(inflater.inflate(R.layout.limit_dialog, parent, attachToParent));
	}
}
