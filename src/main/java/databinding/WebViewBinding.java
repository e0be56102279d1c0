/*
 * Binds the toolbar, web view, PDF view, progress bar and a nested no-connection block of the
 * web_view layout. inflate passes the root to bind, which constructs the binding. The constructor
 * resolves every view through find, which throws for the first absent id, so a binding exists only
 * when all ten views were found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.zenredor.R;

// View binding for web_view.xml
public final class WebViewBinding implements ViewBinding {
	private final LinearLayout rootView;

	@NonNull
	public final View toolbar;

	@NonNull
	public final View backButton;

	@NonNull
	public final ImageView backIcon;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final View closeButton;

	@NonNull
	public final ImageView closeIcon;

	@NonNull
	public final WebView webView;

	@NonNull
	public final PDFView pdfView;

	@NonNull
	public final ProgressBar progressBar;

	@NonNull
	public final WebViewNoConnectionBinding noConnectionLayout;

	private WebViewBinding(@NonNull View view) {
		// The cast runs before any lookup, so a root that is not a LinearLayout fails with
		// ClassCastException before missing ids are checked.
		this.rootView = (LinearLayout) view;
		// toolbar, backButton and closeButton stay plain View, so no cast applies to them; the
		// other lookups are cast to their field types.
		this.toolbar = find(view, R.id.toolbar);
		this.backButton = find(view, R.id.back_button);
		this.backIcon = (ImageView) find(view, R.id.back_icon);
		this.titleText = (TextView) find(view, R.id.title_text);
		this.closeButton = find(view, R.id.close_button);
		this.closeIcon = (ImageView) find(view, R.id.close_icon);
		this.webView = (WebView) find(view, R.id.web_view);
		this.pdfView = (PDFView) find(view, R.id.pdf_view);
		this.progressBar = (ProgressBar) find(view, R.id.progress_bar);
		// The no-connection view must pass find, then goes to WebViewNoConnectionBinding.bind as
		// the last step of construction.
		this.noConnectionLayout = WebViewNoConnectionBinding.bind(find(view, R.id.no_connection_layout));
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		View view = inflater.inflate(R.layout.web_view, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static WebViewBinding bind(@NonNull View view) {
		return new WebViewBinding(view);
	}

	/**
	 * Shared lookup for the constructor. It returns the descendant with this id or throws
	 * NullPointerException with the full resource name, so missing views fail in field order.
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
