/*
 * Holds typed references to the views of the detail_screen layout, whose root is a LinearLayout.
 * inflate creates the layout and hands it to bind, which looks up eleven required children beneath
 * the root in a fixed order, casts each to its widget type and builds the binding in one
 * constructor call. The app bar child is not stored as a plain view: it is passed to
 * AppBarBinding.bind, which gives a nested binding. A missing child stops the search at the first
 * gap and raises a NullPointerException naming that ID's resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for detail_screen.xml
public final class DetailScreenBinding implements ViewBinding {
	/**
	 * Returned by getRoot. bind casts the passed view to LinearLayout only after all lookups
	 * succeed, so a root of a different type fails there with ClassCastException.
	 */
	private final LinearLayout rootView;

	@NonNull
	public final TextView titleView;

	@NonNull
	public final TextView subtitleView;

	@NonNull
	public final LinearLayout contentLayout;

	@NonNull
	public final View firstDivider;

	@NonNull
	public final View secondDivider;

	@NonNull
	public final ScrollView scrollView;

	/**
	 * This nested binding is made by AppBarBinding.bind from the app_bar_binding child rather than
	 * stored as a raw view. Any exception from that call propagates out of bind unchanged.
	 */
	@NonNull
	public final AppBarBinding appBarBinding;

	@NonNull
	public final Toolbar toolbar;

	@NonNull
	public final ImageView iconView;

	@NonNull
	public final LinearLayout footerLayout;

	@NonNull
	public final TextView footerLabel;

	private DetailScreenBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
			@NonNull TextView subtitleView, @NonNull LinearLayout contentLayout,
			@NonNull View firstDivider, @NonNull View secondDivider,
			@NonNull ScrollView scrollView, @NonNull AppBarBinding appBarBinding,
			@NonNull Toolbar toolbar, @NonNull ImageView iconView,
			@NonNull LinearLayout footerLayout, @NonNull TextView footerLabel) {
		this.rootView = rootView;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.contentLayout = contentLayout;
		this.firstDivider = firstDivider;
		this.secondDivider = secondDivider;
		this.scrollView = scrollView;
		this.appBarBinding = appBarBinding;
		this.toolbar = toolbar;
		this.iconView = iconView;
		this.footerLayout = footerLayout;
		this.footerLabel = footerLabel;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DetailScreenBinding bind(@NonNull View view) {
		int id;
		// Lookups run in the order of the constructor's parameters. Breaking out of this block
		// with id set skips straight to the throw, so only the first missing ID is named, even
		// when several are absent.
		missingId: {
			View viewTitle = ViewBindings.findChildViewById(view, R.id.detail_title);
			if (viewTitle == null) {
				id = R.id.detail_title;
				break missingId;
			}
			TextView titleView = (TextView) viewTitle;

			View viewSubtitle = ViewBindings.findChildViewById(view, R.id.detail_subtitle);
			if (viewSubtitle == null) {
				id = R.id.detail_subtitle;
				break missingId;
			}
			TextView subtitleView = (TextView) viewSubtitle;

			View viewContent = ViewBindings.findChildViewById(view, R.id.content_layout);
			if (viewContent == null) {
				id = R.id.content_layout;
				break missingId;
			}
			LinearLayout contentLayout = (LinearLayout) viewContent;

			View viewFirst = ViewBindings.findChildViewById(view, R.id.first_divider);
			if (viewFirst == null) {
				id = R.id.first_divider;
				break missingId;
			}
			View firstDivider = viewFirst;

			View viewSecond = ViewBindings.findChildViewById(view, R.id.second_divider);
			if (viewSecond == null) {
				id = R.id.second_divider;
				break missingId;
			}
			View secondDivider = viewSecond;

			View viewScroll = ViewBindings.findChildViewById(view, R.id.scroll_view);
			if (viewScroll == null) {
				id = R.id.scroll_view;
				break missingId;
			}
			ScrollView scrollView = (ScrollView) viewScroll;

			View viewApp = ViewBindings.findChildViewById(view, R.id.app_bar_binding);
			if (viewApp == null) {
				id = R.id.app_bar_binding;
				break missingId;
			}
			AppBarBinding appBarBinding = AppBarBinding.bind(viewApp);

			View viewToolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
			if (viewToolbar == null) {
				id = R.id.toolbar;
				break missingId;
			}
			Toolbar toolbar = (Toolbar) viewToolbar;

			View viewIcon = ViewBindings.findChildViewById(view, R.id.icon_view);
			if (viewIcon == null) {
				id = R.id.icon_view;
				break missingId;
			}
			ImageView iconView = (ImageView) viewIcon;

			View viewFooter = ViewBindings.findChildViewById(view, R.id.footer_layout);
			if (viewFooter == null) {
				id = R.id.footer_layout;
				break missingId;
			}
			LinearLayout footerLayout = (LinearLayout) viewFooter;

			View viewFooterLabel = ViewBindings.findChildViewById(view, R.id.footer_label);
			if (viewFooterLabel == null) {
				id = R.id.footer_label;
				break missingId;
			}
			TextView footerLabel = (TextView) viewFooterLabel;

			return new DetailScreenBinding((LinearLayout) view, titleView, subtitleView, contentLayout, firstDivider, secondDivider, scrollView, appBarBinding, toolbar, iconView, footerLayout, footerLabel);
		}
		// getResourceName turns the numeric ID into its package:type/name form, which makes the
		// message readable.
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	/**
	 * Inflates with attachment forced off, so that a given parent only supplies layout parameters,
	 * then adds the view by hand when asked. A null parent with attachToParent true fails at
	 * addView. The view is added before bind runs, so a missing child is reported after the view
	 * is already in the parent.
	 */
	@NonNull
	public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(R.layout.detail_screen, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}
}
