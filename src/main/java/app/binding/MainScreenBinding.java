/*
 * Binds main_screen, a FrameLayout root holding header and footer includes, a fragment container,
 * a search bar, three tab includes, a toolbar, five icon, label and container tab slots, a sixth
 * container and a ViewPager2. bind makes twenty-five lookups in a fixed order, turns the include
 * children into nested bindings, casts the rest and throws a NullPointerException naming the first
 * missing ID. The constructor stores every view under a generic name and again under a role-based
 * name, so both sets of fields point at the same objects. inflate creates the layout and then
 * calls bind.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zenredor.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

// View binding for main_screen.xml
public final class MainScreenBinding implements ViewBinding {
	/**
	 * Returned by getRoot. bind casts the passed view to FrameLayout only after every lookup has
	 * succeeded.
	 */
	private final FrameLayout rootView;

	/**
	 * The header include, wrapped by IncludeBinding.bind. The constructor also builds eventIcon
	 * from this binding's root.
	 */
	@NonNull
	public final IncludeBinding headerBinding;

	/**
	 * searchOverlay is assigned this same reference.
	 */
	@NonNull
	public final FragmentContainerView fragmentContainer;

	/**
	 * The footer include. The constructor builds profileIcon from its root.
	 */
	@NonNull
	public final IncludeBinding footerBinding;

	/**
	 * The same reference is stored again as searchBar.
	 */
	@NonNull
	public final SearchBarBinding searchBarBinding;

	/**
	 * The three TabBinding fields come from tab_binding, tab2_binding and tab3_binding, in that
	 * order. They reappear as the chats, meetings and notifications badge fields.
	 */
	@NonNull
	public final TabBinding firstTabBinding;

	@NonNull
	public final TabBinding secondTabBinding;

	@NonNull
	public final TabBinding thirdTabBinding;

	/**
	 * Also exposed as topToolbar.
	 */
	@NonNull
	public final Toolbar toolbar;

	/**
	 * iconView, iconContainer and labelView form the first tab slot and are aliased to the
	 * toolbarHome fields. The second to fifth groups map in the same way to chats, meetings,
	 * notifications and more.
	 */
	@NonNull
	public final ImageView iconView;

	@NonNull
	public final ConstraintLayout iconContainer;

	@NonNull
	public final TextView labelView;

	@NonNull
	public final ImageView secondIcon;

	@NonNull
	public final ConstraintLayout secondContainer;

	@NonNull
	public final TextView secondLabel;

	@NonNull
	public final ImageView thirdIcon;

	@NonNull
	public final ConstraintLayout thirdContainer;

	@NonNull
	public final TextView thirdLabel;

	/**
	 * In this slot the container comes before the icon, unlike the other slots. The constructor's
	 * parameter order follows the same pattern, so bind's argument list must match it.
	 */
	@NonNull
	public final ConstraintLayout fourthContainer;

	@NonNull
	public final ImageView fourthIcon;

	@NonNull
	public final TextView fourthLabel;

	@NonNull
	public final ImageView fifthIcon;

	@NonNull
	public final ConstraintLayout fifthContainer;

	@NonNull
	public final TextView fifthLabel;

	/**
	 * Not part of any tab slot. It is also stored as headerBackground.
	 */
	@NonNull
	public final ConstraintLayout sixthContainer;

	/**
	 * The page container found under view_pager. It has no alias field.
	 */
	@NonNull
	public final ViewPager2 viewPager;

	// The names TabsFragment binds, for the views above: the header and footer icons, the search
	// overlay, the badges, the toolbar, the five tab slots (home, chats, meetings, notifications,
	// more) and the header background.
	@NonNull
	public final IconBinding eventIcon;

	/**
	 * Built in the constructor by calling IconBinding.bind on the footer include's root, so it
	 * rests on the same root view as footerBinding.
	 */
	@NonNull
	public final IconBinding profileIcon;

	@NonNull
	public final FragmentContainerView searchOverlay;

	@NonNull
	public final SearchBarBinding searchBar;

	@NonNull
	public final TabBinding toolbarChatsBadge;

	@NonNull
	public final TabBinding toolbarMeetingsBadge;

	@NonNull
	public final TabBinding toolbarNotificationsBadge;

	@NonNull
	public final Toolbar topToolbar;

	/**
	 * The five names are declared in one statement. They are filled from the containers of the
	 * five tab slots, from iconContainer for home through fifthContainer for more.
	 */
	@NonNull
	public final ConstraintLayout toolbarHomeFl, toolbarChatsFl, toolbarMeetingsFl,
			toolbarNotificationsFl, toolbarMoreFl;

	@NonNull
	public final ImageView toolbarHomeIcon, toolbarChatsIcon, toolbarMeetingsIcon,
			toolbarNotificationsIcon, toolbarMoreIcon;

	@NonNull
	public final TextView toolbarHomeTitle, toolbarChatsTitle, toolbarMeetingsTitle,
			toolbarNotificationsTitle, toolbarMoreTitle;

	/**
	 * The same object as sixthContainer.
	 */
	@NonNull
	public final ConstraintLayout headerBackground;

	/**
	 * The constructor is private and is called only from bind. Several parameters share a type:
	 * headerBinding and footerBinding, the three TabBindings, and many ConstraintLayouts,
	 * ImageViews and TextViews. Swapping two of them in the call would still compile and would
	 * bind the wrong views.
	 */
	private MainScreenBinding(@NonNull FrameLayout rootView, @NonNull IncludeBinding headerBinding,
			@NonNull FragmentContainerView fragmentContainer,
			@NonNull IncludeBinding footerBinding, @NonNull SearchBarBinding searchBarBinding,
			@NonNull TabBinding firstTabBinding, @NonNull TabBinding secondTabBinding,
			@NonNull TabBinding thirdTabBinding, @NonNull Toolbar toolbar,
			@NonNull ImageView iconView, @NonNull ConstraintLayout iconContainer,
			@NonNull TextView labelView, @NonNull ImageView secondIcon,
			@NonNull ConstraintLayout secondContainer, @NonNull TextView secondLabel,
			@NonNull ImageView thirdIcon, @NonNull ConstraintLayout thirdContainer,
			@NonNull TextView thirdLabel, @NonNull ConstraintLayout fourthContainer,
			@NonNull ImageView fourthIcon, @NonNull TextView fourthLabel,
			@NonNull ImageView fifthIcon, @NonNull ConstraintLayout fifthContainer,
			@NonNull TextView fifthLabel, @NonNull ConstraintLayout sixthContainer,
			@NonNull ViewPager2 viewPager) {
		this.rootView = rootView;
		this.headerBinding = headerBinding;
		this.fragmentContainer = fragmentContainer;
		this.footerBinding = footerBinding;
		this.searchBarBinding = searchBarBinding;
		this.firstTabBinding = firstTabBinding;
		this.secondTabBinding = secondTabBinding;
		this.thirdTabBinding = thirdTabBinding;
		this.toolbar = toolbar;
		this.iconView = iconView;
		this.iconContainer = iconContainer;
		this.labelView = labelView;
		this.secondIcon = secondIcon;
		this.secondContainer = secondContainer;
		this.secondLabel = secondLabel;
		this.thirdIcon = thirdIcon;
		this.thirdContainer = thirdContainer;
		this.thirdLabel = thirdLabel;
		this.fourthContainer = fourthContainer;
		this.fourthIcon = fourthIcon;
		this.fourthLabel = fourthLabel;
		this.fifthIcon = fifthIcon;
		this.fifthContainer = fifthContainer;
		this.fifthLabel = fifthLabel;
		this.sixthContainer = sixthContainer;
		this.viewPager = viewPager;
		// Unlike the other alias fields, these two call IconBinding.bind during construction. Any
		// exception that call throws therefore escapes from the constructor, and so from bind.
		this.eventIcon = IconBinding.bind(headerBinding.getRoot());
		this.profileIcon = IconBinding.bind(footerBinding.getRoot());
		// The remaining assignments copy references only. No new views are looked up, so each
		// alias always equals its source field.
		this.searchOverlay = fragmentContainer;
		this.searchBar = searchBarBinding;
		this.toolbarChatsBadge = firstTabBinding;
		this.toolbarMeetingsBadge = secondTabBinding;
		this.toolbarNotificationsBadge = thirdTabBinding;
		this.topToolbar = toolbar;
		this.toolbarHomeFl = iconContainer;
		this.toolbarHomeIcon = iconView;
		this.toolbarHomeTitle = labelView;
		this.toolbarChatsFl = secondContainer;
		this.toolbarChatsIcon = secondIcon;
		this.toolbarChatsTitle = secondLabel;
		this.toolbarMeetingsFl = thirdContainer;
		this.toolbarMeetingsIcon = thirdIcon;
		this.toolbarMeetingsTitle = thirdLabel;
		this.toolbarNotificationsFl = fourthContainer;
		this.toolbarNotificationsIcon = fourthIcon;
		this.toolbarNotificationsTitle = fourthLabel;
		this.toolbarMoreFl = fifthContainer;
		this.toolbarMoreIcon = fifthIcon;
		this.toolbarMoreTitle = fifthLabel;
		this.headerBackground = sixthContainer;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MainScreenBinding bind(@NonNull View view) {
		int id;
		// A failed lookup sets id and leaves this block. The throw after it reports only that
		// first missing ID, even if later ones are absent too.
		missingId: {
			View viewHeader = ViewBindings.findChildViewById(view, R.id.header_binding);
			if (viewHeader == null) {
				id = R.id.header_binding;
				break missingId;
			}
			// Include children are passed to their own bind methods rather than cast, so errors
			// inside an included layout come out of those calls.
			IncludeBinding headerBinding = IncludeBinding.bind(viewHeader);

			View viewFragment = ViewBindings.findChildViewById(view, R.id.fragment_container);
			if (viewFragment == null) {
				id = R.id.fragment_container;
				break missingId;
			}
			FragmentContainerView fragmentContainer = (FragmentContainerView) viewFragment;

			View viewFooter = ViewBindings.findChildViewById(view, R.id.footer_binding);
			if (viewFooter == null) {
				id = R.id.footer_binding;
				break missingId;
			}
			IncludeBinding footerBinding = IncludeBinding.bind(viewFooter);

			View viewSearchbar = ViewBindings.findChildViewById(view, R.id.searchbar_binding);
			if (viewSearchbar == null) {
				id = R.id.searchbar_binding;
				break missingId;
			}
			SearchBarBinding searchBarBinding = SearchBarBinding.bind(viewSearchbar);

			View viewTabBinding = ViewBindings.findChildViewById(view, R.id.tab_binding);
			if (viewTabBinding == null) {
				id = R.id.tab_binding;
				break missingId;
			}
			TabBinding firstTabBinding = TabBinding.bind(viewTabBinding);

			View view2 = ViewBindings.findChildViewById(view, R.id.tab2_binding);
			if (view2 == null) {
				id = R.id.tab2_binding;
				break missingId;
			}
			TabBinding secondTabBinding = TabBinding.bind(view2);

			View view3 = ViewBindings.findChildViewById(view, R.id.tab3_binding);
			if (view3 == null) {
				id = R.id.tab3_binding;
				break missingId;
			}
			TabBinding thirdTabBinding = TabBinding.bind(view3);

			// From here on each child is cast directly. A view of the wrong type gives a
			// ClassCastException rather than the missing-view NullPointerException.
			View viewToolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
			if (viewToolbar == null) {
				id = R.id.toolbar;
				break missingId;
			}
			Toolbar toolbar = (Toolbar) viewToolbar;

			View viewIc = ViewBindings.findChildViewById(view, R.id.ic_tab);
			if (viewIc == null) {
				id = R.id.ic_tab;
				break missingId;
			}
			ImageView iconView = (ImageView) viewIc;

			View viewIcon = ViewBindings.findChildViewById(view, R.id.icon_container);
			if (viewIcon == null) {
				id = R.id.icon_container;
				break missingId;
			}
			ConstraintLayout iconContainer = (ConstraintLayout) viewIcon;

			View viewLabel = ViewBindings.findChildViewById(view, R.id.label_tab);
			if (viewLabel == null) {
				id = R.id.label_tab;
				break missingId;
			}
			TextView labelView = (TextView) viewLabel;

			View viewIc2 = ViewBindings.findChildViewById(view, R.id.ic2_tab);
			if (viewIc2 == null) {
				id = R.id.ic2_tab;
				break missingId;
			}
			ImageView secondIcon = (ImageView) viewIc2;

			View viewSecond = ViewBindings.findChildViewById(view, R.id.second_container);
			if (viewSecond == null) {
				id = R.id.second_container;
				break missingId;
			}
			ConstraintLayout secondContainer = (ConstraintLayout) viewSecond;

			View viewLabel2 = ViewBindings.findChildViewById(view, R.id.label2_tab);
			if (viewLabel2 == null) {
				id = R.id.label2_tab;
				break missingId;
			}
			TextView secondLabel = (TextView) viewLabel2;

			View viewIc3 = ViewBindings.findChildViewById(view, R.id.ic3_tab);
			if (viewIc3 == null) {
				id = R.id.ic3_tab;
				break missingId;
			}
			ImageView thirdIcon = (ImageView) viewIc3;

			View viewThird = ViewBindings.findChildViewById(view, R.id.third_container);
			if (viewThird == null) {
				id = R.id.third_container;
				break missingId;
			}
			ConstraintLayout thirdContainer = (ConstraintLayout) viewThird;

			View viewLabel3 = ViewBindings.findChildViewById(view, R.id.label3_tab);
			if (viewLabel3 == null) {
				id = R.id.label3_tab;
				break missingId;
			}
			TextView thirdLabel = (TextView) viewLabel3;

			View viewFourth = ViewBindings.findChildViewById(view, R.id.fourth_container);
			if (viewFourth == null) {
				id = R.id.fourth_container;
				break missingId;
			}
			ConstraintLayout fourthContainer = (ConstraintLayout) viewFourth;

			View viewIc4 = ViewBindings.findChildViewById(view, R.id.ic4_tab);
			if (viewIc4 == null) {
				id = R.id.ic4_tab;
				break missingId;
			}
			ImageView fourthIcon = (ImageView) viewIc4;

			View viewLabel4 = ViewBindings.findChildViewById(view, R.id.label4_tab);
			if (viewLabel4 == null) {
				id = R.id.label4_tab;
				break missingId;
			}
			TextView fourthLabel = (TextView) viewLabel4;

			View viewIc5 = ViewBindings.findChildViewById(view, R.id.ic5_tab);
			if (viewIc5 == null) {
				id = R.id.ic5_tab;
				break missingId;
			}
			ImageView fifthIcon = (ImageView) viewIc5;

			View viewFifth = ViewBindings.findChildViewById(view, R.id.fifth_container);
			if (viewFifth == null) {
				id = R.id.fifth_container;
				break missingId;
			}
			ConstraintLayout fifthContainer = (ConstraintLayout) viewFifth;

			View viewLabel5 = ViewBindings.findChildViewById(view, R.id.label5_tab);
			if (viewLabel5 == null) {
				id = R.id.label5_tab;
				break missingId;
			}
			TextView fifthLabel = (TextView) viewLabel5;

			View viewSixth = ViewBindings.findChildViewById(view, R.id.sixth_container);
			if (viewSixth == null) {
				id = R.id.sixth_container;
				break missingId;
			}
			ConstraintLayout sixthContainer = (ConstraintLayout) viewSixth;

			// The local named viewPager holds the raw View. viewPager2 is the cast result that
			// goes to the constructor.
			View viewPager = ViewBindings.findChildViewById(view, R.id.view_pager);
			if (viewPager == null) {
				id = R.id.view_pager;
				break missingId;
			}
			ViewPager2 viewPager2 = (ViewPager2) viewPager;

			return new MainScreenBinding((FrameLayout) view, headerBinding, fragmentContainer,
					footerBinding, searchBarBinding, firstTabBinding, secondTabBinding, thirdTabBinding,
					toolbar, iconView, iconContainer, labelView, secondIcon, secondContainer,
					secondLabel, thirdIcon, thirdContainer, thirdLabel, fourthContainer, fourthIcon,
					fourthLabel, fifthIcon, fifthContainer, fifthLabel, sixthContainer, viewPager2);
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@NonNull
	public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attachment is deferred so that the parent only supplies layout parameters. addView
		// follows when requested and needs a non-null parent, and bind then runs on the already
		// attached view.
		View view = inflater.inflate(R.layout.main_screen, parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}
}
