/*
 * Binds barcode_scan.xml for the scanner screen: a FrameLayout root over a CameraX PreviewView, a
 * ScanOverlayView, header texts, back and help controls, and a notification container. Every child
 * is resolved in the constructor through RequiredViews.find against the same root. inflate builds
 * the view, optionally attaches it, then binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import app.scan.ScanOverlayView;
import com.zenredor.R;

// View binding for barcode_scan.xml (the badge and session scanner)
public final class BarcodeScanBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;
	@NonNull
	public final TextView titleText;
	@NonNull
	public final TextView subtitleText;
	@NonNull
	public final View sessionTitleContainer;
	@NonNull
	public final View backButton;
	@NonNull
	public final ImageView backIcon;
	@NonNull
	public final View helpButton;
	@NonNull
	public final ImageView helpIcon;
	@NonNull
	public final TextView helpLabel;
	@NonNull
	public final LinearLayout notificationContainer;
	@NonNull
	public final PreviewView previewView;
	@NonNull
	public final ScanOverlayView overlay;

	private BarcodeScanBinding(@NonNull View view) {
		// The cast comes first, so a root that is not a FrameLayout throws ClassCastException
		// before any child lookup. Each field's declared type sets what its id must be in the
		// layout; for example, overlay must be a ScanOverlayView.
		this.rootView = (FrameLayout) view;
		this.titleText = RequiredViews.find(view, R.id.title_text);
		this.subtitleText = RequiredViews.find(view, R.id.subtitle_text);
		this.sessionTitleContainer = RequiredViews.find(view, R.id.session_title_container);
		this.backButton = RequiredViews.find(view, R.id.back_button);
		this.backIcon = RequiredViews.find(view, R.id.back_icon);
		this.helpButton = RequiredViews.find(view, R.id.help_button);
		this.helpIcon = RequiredViews.find(view, R.id.help_icon);
		this.helpLabel = RequiredViews.find(view, R.id.help_label);
		this.notificationContainer = RequiredViews.find(view, R.id.notification_container);
		this.previewView = RequiredViews.find(view, R.id.preview_view);
		this.overlay = RequiredViews.find(view, R.id.overlay);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static BarcodeScanBinding bind(@NonNull View view) {
		return new BarcodeScanBinding(view);
	}

	@NonNull
	public static BarcodeScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only supplies LayoutParams here. Attaching is a separate addView, and bind
		// always receives the inflated root.
		View root = inflater.inflate(R.layout.barcode_scan, parent, false);
		if (attachToParent) parent.addView(root);
		return bind(root);
	}
}
