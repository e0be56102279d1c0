/*
 * Binds dialog_confirmation's title, message and two buttons by plain findViewById at
 * construction. There is no missing-view check like the one in bind-style bindings.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for dialog_confirmation.xml
public final class DialogAttendanceBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView message;

	@NonNull
	public final Button confirmButton;

	@NonNull
	public final Button cancelButton;

	private DialogAttendanceBinding(@NonNull LinearLayout rootView) {
		this.rootView = rootView;
		this.title = rootView.findViewById(R.id.dialog_title);
		this.message = rootView.findViewById(R.id.dialog_message);
		this.confirmButton = rootView.findViewById(R.id.dialog_confirm_button);
		this.cancelButton = rootView.findViewById(R.id.dialog_cancel_button);
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflated with no parent and cast to LinearLayout, so the layout's root must be a
		// LinearLayout or the cast throws ClassCastException.
		View root = inflater.inflate(R.layout.dialog_confirmation, null, false);
		return new DialogAttendanceBinding((LinearLayout) root);
	}
}
