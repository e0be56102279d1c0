/*
 * Binds the More screen: the header and profile card, event and community rows, the scans,
 * interests and settings sections, extension tiles, general info, a logo, a banner ad, the version
 * text and a notification container. The constructor resolves each child once through
 * RequiredViews.find. Icons and the three sections are then wrapped in their own bindings, so
 * callers reach, for example, the logout button through settingsSection rather than from this
 * root. inflate detaches, optionally attaches, then calls bind, which is also the entry for a view
 * inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenredor.R;
import com.zenredor.ui.main.other.bannerAd.BannerAdView;

// View binding for fragment_more.xml
public final class MoreBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final View headerBackground;

	@NonNull
	public final TextView moreTitle;

	@NonNull
	public final View profileCard;

	@NonNull
	public final IconBinding profilePicture;

	@NonNull
	public final TextView profileTitle;

	@NonNull
	public final View settingsButton;

	@NonNull
	public final TextView eventName;

	@NonNull
	public final TextView agendaButton;

	@NonNull
	public final View communityContainer;

	@NonNull
	public final IconBinding fragmentMoreCommunityIv;

	@NonNull
	public final TextView communityName;

	@NonNull
	public final MoreScansSectionBinding scansSection;

	@NonNull
	public final MoreInterestsSectionBinding interestsSection;

	@NonNull
	public final View interestsDivider;

	@NonNull
	public final View tilesCard;

	@NonNull
	public final RecyclerView extensionsList;

	@NonNull
	public final MoreSettingsSectionBinding settingsSection;

	@NonNull
	public final View generalHeader;

	@NonNull
	public final TextView generalTitle;

	@NonNull
	public final TextView appInfoText;

	@NonNull
	public final TextView deleteAccountButton;

	@NonNull
	public final IconBinding logoImage;

	@NonNull
	public final BannerAdView bannerAd;

	@NonNull
	public final TextView versionText;

	@NonNull
	public final ViewGroup notificationContainer;

	private MoreBinding(@NonNull View view) {
		// fragment_more's top element must be a FrameLayout.
		this.rootView = (FrameLayout) view;
		this.headerBackground = RequiredViews.find(view, R.id.header_background);
		this.moreTitle = RequiredViews.find(view, R.id.more_title);
		this.profileCard = RequiredViews.find(view, R.id.profile_card);
		// The found view is handed to IconBinding.bind, so the profile picture is used through
		// that binding's members rather than as a plain view.
		this.profilePicture = IconBinding.bind(RequiredViews.find(view, R.id.profile_picture));
		this.profileTitle = RequiredViews.find(view, R.id.profile_title);
		this.settingsButton = RequiredViews.find(view, R.id.settings_button);
		this.eventName = RequiredViews.find(view, R.id.event_name);
		this.agendaButton = RequiredViews.find(view, R.id.agenda_button);
		this.communityContainer = RequiredViews.find(view, R.id.community_container);
		this.fragmentMoreCommunityIv = IconBinding.bind(RequiredViews.find(view, R.id.fragment_more_community_iv));
		this.communityName = RequiredViews.find(view, R.id.community_name);
		// Each section binding gets only its own section's root and starts its lookups there. This
		// matters because the three sections reuse ids such as title, container and divider1.
		this.scansSection = MoreScansSectionBinding.bind(RequiredViews.find(view, R.id.scans_section));
		this.interestsSection = MoreInterestsSectionBinding.bind(RequiredViews.find(view, R.id.interests_section));
		this.interestsDivider = RequiredViews.find(view, R.id.interests_divider);
		this.tilesCard = RequiredViews.find(view, R.id.tiles_card);
		this.extensionsList = RequiredViews.find(view, R.id.extensions_list);
		this.settingsSection = MoreSettingsSectionBinding.bind(RequiredViews.find(view, R.id.settings_section));
		this.generalHeader = RequiredViews.find(view, R.id.general_header);
		this.generalTitle = RequiredViews.find(view, R.id.general_title);
		this.appInfoText = RequiredViews.find(view, R.id.app_info_text);
		this.deleteAccountButton = RequiredViews.find(view, R.id.delete_account_button);
		// logo_image is wrapped in an IconBinding too, like the profile picture and community
		// icon.
		this.logoImage = IconBinding.bind(RequiredViews.find(view, R.id.logo_image));
		this.bannerAd = RequiredViews.find(view, R.id.banner_ad);
		this.versionText = RequiredViews.find(view, R.id.version_text);
		// Typed as ViewGroup so callers can add and remove child views in it directly.
		this.notificationContainer = RequiredViews.find(view, R.id.notification_container);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MoreBinding bind(@NonNull View view) {
		return new MoreBinding(view);
	}

	@NonNull
	public static MoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// Inflated detached so bind always receives the screen root; parent must be non-null when
		// attachToParent is true.
		View view = inflater.inflate(R.layout.fragment_more, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}
}
