/*
 * Binds the contact sharing screen: a toolbar, a preview of the user's name and headline, detail
 * lines, the contact field, three sharing setting options with the current selection text, a save
 * button and a progress bar. Unlike most bindings in this package, bind resolves every child
 * itself and hands the views to a constructor that only stores them. inflate always inflates
 * detached, adds the root to the parent when asked, and then calls bind, so every route into the
 * object passes through the same lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for fragment_contact_sharing.xml
public final class FragmentContactSharingBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final View toolbar;

	@NonNull
	public final TextView toolbarTitle;

	@NonNull
	public final ImageView closeButton;

	@NonNull
	public final TextView previewName;

	@NonNull
	public final TextView previewHeadline;

	@NonNull
	public final View previewDivider;

	@NonNull
	public final TextView detailsHeader;

	@NonNull
	public final TextView firstDetail;

	@NonNull
	public final TextView secondDetail;

	@NonNull
	public final TextView thirdDetail;

	@NonNull
	public final TextView infoLabel;

	@NonNull
	public final TextView infoValue;

	@NonNull
	public final TextView contactLabel;

	@NonNull
	public final ImageView questionButton;

	/**
	 * Held as a TextView, so only TextView methods are available on the contact field without a
	 * cast.
	 */
	@NonNull
	public final TextView contactInput;

	@NonNull
	public final TextView sharingSettingsHeader;

	/**
	 * The three sharing options are separate TextViews; which one is selected is not tracked here
	 * and must be kept by the caller.
	 */
	@NonNull
	public final TextView sharingSettingsPrivate;

	@NonNull
	public final TextView sharingSettingsConnectionsOnly;

	@NonNull
	public final TextView sharingSettingsPublic;

	@NonNull
	public final TextView sharingSelectionText;

	@NonNull
	public final Button saveButton;

	/**
	 * Only a ProgressBar; showing or hiding it is up to the calling code.
	 */
	@NonNull
	public final ProgressBar progressBar;

	/**
	 * The constructor only copies its arguments, so parameter order must match the argument order
	 * in bind exactly; most parameters share the type TextView, and swapping two of them would
	 * still compile but bind the wrong views.
	 */
	private FragmentContactSharingBinding(@NonNull LinearLayout rootView, View toolbar, TextView toolbarTitle, ImageView closeButton, TextView previewName, TextView previewHeadline, View previewDivider, TextView detailsHeader, TextView firstDetail, TextView secondDetail, TextView thirdDetail, TextView infoLabel, TextView infoValue, TextView contactLabel, ImageView questionButton, TextView contactInput, TextView sharingSettingsHeader, TextView sharingSettingsPrivate, TextView sharingSettingsConnectionsOnly, TextView sharingSettingsPublic, TextView sharingSelectionText, Button saveButton, ProgressBar progressBar) {
		this.rootView = rootView;
		this.toolbar = toolbar;
		this.toolbarTitle = toolbarTitle;
		this.closeButton = closeButton;
		this.previewName = previewName;
		this.previewHeadline = previewHeadline;
		this.previewDivider = previewDivider;
		this.detailsHeader = detailsHeader;
		this.firstDetail = firstDetail;
		this.secondDetail = secondDetail;
		this.thirdDetail = thirdDetail;
		this.infoLabel = infoLabel;
		this.infoValue = infoValue;
		this.contactLabel = contactLabel;
		this.questionButton = questionButton;
		this.contactInput = contactInput;
		this.sharingSettingsHeader = sharingSettingsHeader;
		this.sharingSettingsPrivate = sharingSettingsPrivate;
		this.sharingSettingsConnectionsOnly = sharingSettingsConnectionsOnly;
		this.sharingSettingsPublic = sharingSettingsPublic;
		this.sharingSelectionText = sharingSelectionText;
		this.saveButton = saveButton;
		this.progressBar = progressBar;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentContactSharingBinding bind(@NonNull View view) {
		// The root is cast to LinearLayout first, then the 22 child lookups run left to right as
		// argument expressions before the constructor runs. These IDs are camelCase
		// (R.id.toolbarTitle), unlike the snake_case IDs of the other bindings, and must match the
		// layout file exactly.
		return new FragmentContactSharingBinding((LinearLayout) view,
				RequiredViews.find(view, R.id.toolbar),
				RequiredViews.find(view, R.id.toolbarTitle),
				RequiredViews.find(view, R.id.closeButton),
				RequiredViews.find(view, R.id.previewName),
				RequiredViews.find(view, R.id.previewHeadline),
				RequiredViews.find(view, R.id.previewDivider),
				RequiredViews.find(view, R.id.detailsHeader),
				RequiredViews.find(view, R.id.firstDetail),
				RequiredViews.find(view, R.id.secondDetail),
				RequiredViews.find(view, R.id.thirdDetail),
				RequiredViews.find(view, R.id.infoLabel),
				RequiredViews.find(view, R.id.infoValue),
				RequiredViews.find(view, R.id.contactLabel),
				RequiredViews.find(view, R.id.questionButton),
				RequiredViews.find(view, R.id.contactInput),
				RequiredViews.find(view, R.id.sharingSettingsHeader),
				RequiredViews.find(view, R.id.sharingSettingsPrivate),
				RequiredViews.find(view, R.id.sharingSettingsConnectionsOnly),
				RequiredViews.find(view, R.id.sharingSettingsPublic),
				RequiredViews.find(view, R.id.sharingSelectionText),
				RequiredViews.find(view, R.id.saveButton),
				RequiredViews.find(view, R.id.progressBar));
	}

	@NonNull
	public static FragmentContactSharingBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating detached returns the new root rather than the parent, so bind receives this
		// layout's LinearLayout while the parent still provides layout params.
		View view = inflater.inflate(R.layout.fragment_contact_sharing, parent, false);
		// When attachToParent is true, parent must not be null.
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}
}
