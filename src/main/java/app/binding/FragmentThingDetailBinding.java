/*
 * Binds the person detail screen, whose root is a NestedScrollView. Inside are section headers, a
 * summary text, several RecyclerViews for sessions, relationships, meetings, linkRtms and
 * nonLinkRtms, a LinearLayout that holds extra entries, and a progress bar. The constructor casts
 * the root and resolves each child by ID. Callers fill the lists through adapters and add views to
 * extrasContainer. inflate always inflates detached and attaches only when asked and a parent
 * exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;

// View binding for fragment_thing_detail.xml (the person screen)
public final class FragmentThingDetailBinding implements ViewBinding {
	@NonNull
	private final NestedScrollView rootView;

	@NonNull
	public final TextView sessionsHeader;

	@NonNull
	public final TextView summaryHeader;

	@NonNull
	public final TextView meetingsHeader;

	@NonNull
	public final TextView summary;

	/**
	 * Held as a TextView despite its name, so it offers text methods and cannot take child views.
	 */
	@NonNull
	public final TextView resourcesAndLinksContainer;

	@NonNull
	public final ImageView contentIcon;

	@NonNull
	public final View divider2;

	/**
	 * These headers and the separateLineRtm line are plain Views, so only View-level calls such as
	 * visibility are available on them without a cast.
	 */
	@NonNull
	public final View relationshipsHeader;

	@NonNull
	public final View separateLineRtm;

	@NonNull
	public final View programItemsHeader;

	@NonNull
	public final View extraInfoHeader;

	@NonNull
	public final RecyclerView sessions;

	@NonNull
	public final RecyclerView relationships;

	@NonNull
	public final RecyclerView meetings;

	/**
	 * linkRtms and nonLinkRtms are two separate lists, and each needs its own adapter and layout
	 * manager.
	 */
	@NonNull
	public final RecyclerView linkRtms;

	@NonNull
	public final RecyclerView nonLinkRtms;

	/**
	 * Typed as LinearLayout so calling code can add and remove child views, such as
	 * ItemLinkBinding roots, at run time.
	 */
	@NonNull
	public final LinearLayout extrasContainer;

	@NonNull
	public final ProgressBar progressBar;

	private FragmentThingDetailBinding(@NonNull View view) {
		// The root must be a NestedScrollView; any other type fails here with a ClassCastException
		// before any lookup.
		this.rootView = (NestedScrollView) view;
		this.sessionsHeader = RequiredViews.find(view, R.id.sessions_header);
		this.summaryHeader = RequiredViews.find(view, R.id.summary_header);
		this.meetingsHeader = RequiredViews.find(view, R.id.meetings_header);
		this.summary = RequiredViews.find(view, R.id.summary);
		this.resourcesAndLinksContainer = RequiredViews.find(view, R.id.resources_and_links_container);
		this.contentIcon = RequiredViews.find(view, R.id.content_icon);
		this.divider2 = RequiredViews.find(view, R.id.divider2);
		this.relationshipsHeader = RequiredViews.find(view, R.id.relationships_header);
		this.separateLineRtm = RequiredViews.find(view, R.id.separate_line_rtm);
		this.programItemsHeader = RequiredViews.find(view, R.id.program_items_header);
		this.extraInfoHeader = RequiredViews.find(view, R.id.extra_info_header);
		this.sessions = RequiredViews.find(view, R.id.sessions);
		this.relationships = RequiredViews.find(view, R.id.relationships);
		this.meetings = RequiredViews.find(view, R.id.meetings);
		this.linkRtms = RequiredViews.find(view, R.id.link_rtms);
		this.nonLinkRtms = RequiredViews.find(view, R.id.non_link_rtms);
		this.extrasContainer = RequiredViews.find(view, R.id.extras_container);
		this.progressBar = RequiredViews.find(view, R.id.progress_bar);
	}

	@NonNull
	public NestedScrollView getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentThingDetailBinding bind(@NonNull View view) {
		return new FragmentThingDetailBinding(view);
	}

	@NonNull
	public static FragmentThingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates detached so the inflater returns the new root rather than the parent, while the
		// parent still provides layout params.
		View root = inflater.inflate(R.layout.fragment_thing_detail, parent, false);
		// A null parent with attachToParent true skips attaching, and the detached root is still
		// bound.
		if (attachToParent && parent != null) {
			parent.addView(root);
		}
		return bind(root);
	}
}
