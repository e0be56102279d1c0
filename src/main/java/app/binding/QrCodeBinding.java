/*
 * Binds the QR code overlay: the frame root, the code and background layouts, the message text,
 * the close icon and the code image. Both inflate and bind lead to the constructor, which resolves
 * every child through RequiredViews.find, so a missing child fails at once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for qr_code.xml (the user's own QR code)
public final class QrCodeBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;
	@NonNull
	public final View qrCodeLayout;
	@NonNull
	public final View backgroundLayout;
	@NonNull
	public final TextView messageText;
	@NonNull
	public final ImageView closeButton;
	@NonNull
	public final ImageView image;

	private QrCodeBinding(@NonNull View view) {
		this.rootView = (FrameLayout) view;
		this.qrCodeLayout = RequiredViews.find(view, R.id.qr_code_layout);
		this.backgroundLayout = RequiredViews.find(view, R.id.background_layout);
		this.messageText = RequiredViews.find(view, R.id.message_text);
		this.closeButton = RequiredViews.find(view, R.id.close_button);
		this.image = RequiredViews.find(view, R.id.image);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static QrCodeBinding bind(@NonNull View view) {
		return new QrCodeBinding(view);
	}

	@NonNull
	public static QrCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The view is inflated unattached and added afterwards, so bind always receives the new
		// FrameLayout; letting LayoutInflater attach it would return the parent instead.
		View root = inflater.inflate(R.layout.qr_code, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}
}
