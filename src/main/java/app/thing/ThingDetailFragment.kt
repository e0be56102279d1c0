/*
 * Shows a person's detail screen: a view model supplies colours, the user, meetings, labels and a
 * loading flag, and each observer fills or recolours one part of the layout. onViewCreated first
 * hides every section, then starts observing and loading, so the bind methods only switch sections
 * on. Adapters are built when their data arrives and are coloured then from the current container,
 * while bindColors recolours whichever adapters already exist. Clicks go to MainFragmentActivity
 * when that is the host, and a fragment result under a fixed key reloads the meetings.
 */
package app.thing

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.RelationAdapter
import app.adapters.LinkRtmAdapter
import app.adapters.SpeakerSessionAdapter
import app.adapters.MeetingAdapter
import app.adapters.ContactValueAdapter
import app.binding.FragmentThingDetailBinding
import app.binding.ItemLinkBinding
import app.binding.ThingActionsBinding
import app.container.ContainerEntity
import app.container.accentColor
import app.container.backgroundColor
import app.container.colors
import app.container.primaryColor
import app.container.secondaryColor
import app.container.textColor
import app.badge.Labels
import app.ui.ViewUtils
import app.ui.htmlToSpanned
import app.ui.parseColorOrDefault
import app.util.safeLet
import at.intros.api.commons.NetworkUtils
import at.intros.api.models.EventProgramItem
import at.intros.api.models.ExtraInfo
import at.intros.api.models.LinkRtm
import at.intros.api.models.Relation
import at.intros.api.models.Rtm
import at.intros.api.models.SessionSearchItem
import at.intros.api.models.SpeakerSessions
import at.intros.api.models.User
import at.intros.api.models.meeting.Meeting
import com.zenredor.R
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseThingFragment::class)
class ThingDetailFragment : Hilt_ThingDetailFragment() {
    /**
     * Assigned in onCreateView; any bind method reached before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentThingDetailBinding

    private val viewModel: EventSessionViewModel by viewModels()
    /** The actions on the person (ThingActions). */
    private val thingViewModel: ThingViewModel by viewModels()
    /**
     * Read on first use, after newInstance has set the arguments, and then kept for the fragment's
     * life.
     */
    private val userId by lazy { getUserIdArgument() }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * added again for each new view.
     */
    private fun observeViewModel() = viewModel.apply {
        container.observe(viewLifecycleOwner) { bindColors(it) }
        user.observe(viewLifecycleOwner) { bindUserDetails(it) }
        meetings.observe(viewLifecycleOwner) { bindMeetings(it) }
        translations.observe(viewLifecycleOwner) { bindHeader(it) }
        loading.observe(viewLifecycleOwner) { setProgressVisible(it) }
    }

    /**
     * Returns null when the host activity is not a MainFragmentActivity, otherwise the opening
     * call wrapped in Result.success.
     */
    private fun onRelationshipClicked(relation: Relation) = (activity as? MainFragmentActivity)
        ?.let { Result.success(it.openUserThing(relation.toThingId)) }

    /**
     * Only a website entry with a non-null value opens anything; a missing title falls back to
     * "Website".
     */
    private fun onRtmClicked(rtm: Rtm, title: String?) = rtm.value
        ?.takeIf { rtm.isWebsite }
        ?.let { (activity as? MainFragmentActivity)?.openUrl(NetworkUtils.addProtocolToUrlIfNeeded(it), title ?: "Website") }

    /**
     * A null or blank url does nothing; unlike onLinkClicked, the url is first passed through
     * addProtocolToUrlIfNeeded.
     */
    private fun onLinkRtmClicked(rtm: LinkRtm, title: String?) = rtm.url
        ?.takeIf { it.isNotBlank() }
        ?.let { (activity as? MainFragmentActivity)?.openUrl(NetworkUtils.addProtocolToUrlIfNeeded(it), title ?: "Website") }

    /**
     * findProgramItem runs on the view model before the session details open; the session is
     * opened by item.id whatever that call does.
     */
    private fun onSessionSpeakerClicked(item: SessionSearchItem) = viewModel.apply {
        findProgramItem(item)
    }.let {
        (activity as? MainFragmentActivity)?.let { activity -> Result.success(activity.openSessionDetails(item.id)) }
    }

    /**
     * The meeting id is turned into a String through a template, because openMeetingById takes
     * text.
     */
    private fun onMeetingItemClicked(meeting: Meeting) = (activity as? MainFragmentActivity)
        ?.let { Result.success(it.openMeetingById("${meeting.meetingId}")) }

    /**
     * Runs on every labels update, so these three headers follow label changes, unlike the
     * adapters built earlier.
     */
    private fun bindHeader(translations: Labels) {
        binding.sessionsHeader.text = translations.speakerSessionsTitle()
        binding.summaryHeader.text = translations.summaryTitle()
        binding.resourcesAndLinksContainer.text = translations.resourcesAndLinksTitle()
    }

    /**
     * Each colour is read as container?.colors()?.x() and passed to parseColorOrDefault, so a null
     * container still yields a colour for every call.
     */
    private fun bindColors(container: ContainerEntity?) = binding.apply {
        root.setBackgroundColor(container?.colors()?.backgroundColor().parseColorOrDefault())

        ViewUtils.tintIcon(container?.colors()?.primaryColor().parseColorOrDefault(), contentIcon)

        ViewUtils.tintTexts(
            container?.colors()?.textColor().parseColorOrDefault(),
            meetingsHeader, sessionsHeader, summaryHeader, summary, resourcesAndLinksContainer
        )
        ViewUtils.tintBackgrounds(
            container?.colors()?.textColor().parseColorOrDefault(),
            divider2, relationshipsHeader, separateLineRtm, programItemsHeader, extraInfoHeader
        )
        (sessions.adapter as? SpeakerSessionAdapter)?.setColors(
            container?.colors()?.primaryColor().parseColorOrDefault(),
            container?.colors()?.secondaryColor().parseColorOrDefault(),
            container?.colors()?.accentColor().parseColorOrDefault(),
            container?.colors()?.textColor().parseColorOrDefault()
        )
        (relationships.adapter as? RelationAdapter)?.setColors(
            container?.colors()?.primaryColor().parseColorOrDefault(),
            container?.colors()?.secondaryColor().parseColorOrDefault(),
            container?.colors()?.textColor().parseColorOrDefault(),
            container?.colors()?.accentColor().parseColorOrDefault()
        )
        (meetings.adapter as? MeetingAdapter)?.setTextColor(
            container?.colors()?.textColor().parseColorOrDefault()
        )
        (linkRtms.adapter as? LinkRtmAdapter)?.setColors(
            container?.colors()?.primaryColor().parseColorOrDefault(),
            container?.colors()?.textColor().parseColorOrDefault(),
        )

        (nonLinkRtms.adapter as? ContactValueAdapter)?.setTextColor(
            container?.colors()?.textColor().parseColorOrDefault()
        )
    }

    /**
     * Called for every meetings update, and each non-empty list replaces the adapter rather than
     * updating the old one.
     */
    private fun bindMeetings(list: List<Meeting>) {
        // An empty list hides the meetings section, also when a reload finds none left.
        if (list.isNotEmpty()) {
            binding.apply {
                // The status labels are read once, here. Labels that arrive after this
                // adapter is built do not reach it.
                meetings.adapter = MeetingAdapter(list,
                    ::onMeetingItemClicked,
                    ::isRequestor,
                    ::formatMeetingTime,
                    ::formatHomeFeedMeetingListDate,
                    viewModel.translations.value?.meetingPendingText(),
                    viewModel.translations.value?.meetingAcceptedText(),
                    viewModel.translations.value?.meetingDeclinedText(),
                    viewModel.translations.value?.meetingCancelledText(),
                    viewModel.translations.value?.meetingRequestedText(),
                    viewModel.translations.value?.meetingLocationText(),
                    viewModel.isContainerReady()
                ).apply {
                    // The colour is set at creation because bindColors may have run before this
                    // adapter existed.
                    setTextColor(viewModel.container.value?.colors()?.textColor().parseColorOrDefault())
                }
                meetings.layoutManager = LinearLayoutManager(meetings.context)

            }
            // Shows the header, list and divider only after the adapter is in place.
            bindSectionHeader()
        } else binding.apply {
            meetingsHeader.visibility = View.GONE
            meetings.visibility = View.GONE
        }
    }

    /**
     * A null or empty list leaves the section as hideAllSections left it, so it stays hidden.
     */
    private fun bindRelationships(list: List<Relation>?) = binding.apply {
        list
            ?.takeIf(List<Relation>::isNotEmpty)
            ?.let {
                relationships.apply {
                    layoutManager = LinearLayoutManager(context)
                    // The relation click handler returns a Result, but the adapter is only given
                    // the reference here.
                    adapter = RelationAdapter(it, ::onRelationshipClicked)
                    (adapter as? RelationAdapter)?.setColors(
                        viewModel.container.value?.colors()?.primaryColor().parseColorOrDefault(),
                        viewModel.container.value?.colors()?.secondaryColor().parseColorOrDefault(),
                        viewModel.container.value?.colors()?.textColor().parseColorOrDefault(),
                        viewModel.container.value?.colors()?.accentColor().parseColorOrDefault()
                    )
                }
                // Both the list and its header are shown together, only when at least one relation
                // exists.
                relationships.visibility = View.VISIBLE
                relationshipsHeader.visibility = View.VISIBLE
            }
    }

    /**
     * Each list fills its own RecyclerView only when non-empty; an empty list leaves that view as
     * it was.
     */
    private fun bindRtms(id: Long?, nonLinkRtms: List<Rtm>, linkRtms: List<LinkRtm>): FragmentThingDetailBinding {
        if (nonLinkRtms.isNotEmpty()) with(binding.nonLinkRtms) {
            layoutManager = LinearLayoutManager(this@ThingDetailFragment.context)
            adapter = ContactValueAdapter(id, nonLinkRtms, ::onRtmClicked)
            (this.adapter as? ContactValueAdapter)?.setTextColor(
                viewModel.container.value?.colors()?.textColor().parseColorOrDefault()
            )
            this.visibility = View.VISIBLE
        }
        if (linkRtms.isNotEmpty()) with(binding.linkRtms) {
            layoutManager = LinearLayoutManager(this@ThingDetailFragment.context)
            adapter = LinkRtmAdapter(linkRtms, ::onLinkRtmClicked)
            (adapter as? LinkRtmAdapter)?.setColors(
                viewModel.container.value?.colors()?.primaryColor().parseColorOrDefault(),
                viewModel.container.value?.colors()?.textColor().parseColorOrDefault()
            )
            this.visibility = View.VISIBLE
        }
        // The separator follows both lists: for example no contact values and two links gives
        // VISIBLE, and two empty lists give GONE.
        binding.separateLineRtm.visibility = (if (nonLinkRtms.isEmpty() && linkRtms.isEmpty()) View.GONE else View.VISIBLE)
        // Returns the binding so the method can be used as an expression, though bindUserDetails
        // ignores it.
        return binding
    }

    /**
     * A null holder, a null list or an empty list all skip the section; the sessions label is read
     * once, here.
     */
    private fun bindSpeakerSessions(sessions: SpeakerSessions?) = sessions?.sessions
        ?.takeIf(List<EventProgramItem>::isNotEmpty)
        ?.let {
            binding.apply {
                this.sessions.adapter = SpeakerSessionAdapter(
                    it,
                    viewModel.translations.value?.sessionsLabel(),
                    ::onSessionSpeakerClicked,
                    ::formatSessionTime,
                    ::formatSessionDate
                ).apply {
                    setColors(
                        viewModel.container.value?.colors()?.primaryColor().parseColorOrDefault(),
                        viewModel.container.value?.colors()?.secondaryColor().parseColorOrDefault(),
                        viewModel.container.value?.colors()?.accentColor().parseColorOrDefault(),
                        viewModel.container.value?.colors()?.textColor().parseColorOrDefault()
                    )
                }
                this.sessions.layoutManager = LinearLayoutManager(context)
                this.sessions.visibility = View.VISIBLE
                sessionsHeader.visibility = View.VISIBLE
                // The sessions header and the program items header are shown together with the
                // list.
                programItemsHeader.visibility = View.VISIBLE
            }
        }

    /**
     * The extra-info header depends on the summary: when the summary is blank it stays hidden even
     * if hasExtra is true.
     */
    private fun bindSummary(summary: String?, hasExtra: Boolean) =
        summary?.takeIf(String::isNotBlank)?.let {
            binding.apply {
                // The summary is stored as HTML and shown as spanned text.
                this.summary.text = it.htmlToSpanned()
                summaryHeader.visibility = View.VISIBLE
                this.summary.visibility = View.VISIBLE
                if (hasExtra) extraInfoHeader.visibility = View.VISIBLE
            }
        }

    /**
     * Each of the four fields adds one row only when it is non-blank, and the row also needs a
     * label and a loaded icon passed through safeLet.
     */
    private fun bindExtraInfo(extra: ExtraInfo?) = extra?.apply {
        website?.takeIf(String::isNotBlank)?.also { url ->
            val drawable = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_link)
            safeLet(viewModel.translations.value?.websiteTitle(), drawable) { title, icon ->
                addWebsiteRow(url, title, icon)
            }
        }
        linkedin?.takeIf(String::isNotBlank)?.also { url ->
            val drawable = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_linkedin)
            safeLet(viewModel.translations.value?.linkedinTitle(), drawable) { title, icon ->
                addLinkedinRow(url, title, icon)
            }
        }
        socialLink?.takeIf(String::isNotBlank)?.also { url ->
            val drawable = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_link_accent)
            safeLet(viewModel.translations.value?.socialLinkTitle(), drawable) { title, icon ->
                addSocialLinkRow(url, title, icon)
            }
        }
        contact?.takeIf(String::isNotBlank)?.also { url ->
            val drawable = AppCompatResources.getDrawable(requireActivity(), R.drawable.ic_contact)
            safeLet(viewModel.translations.value?.contactTitle(), drawable) { title, icon ->
                addContactRow(url, title, icon)
            }
        }

        // These two containers become visible whenever extra is non-null, whether or not any row
        // was added.
        binding.resourcesAndLinksContainer.visibility = View.VISIBLE
        binding.extrasContainer.visibility = View.VISIBLE
    }

    /**
     * The four add*Row methods all forward to addLinkRow and swap url and title into its parameter
     * order.
     */
    private fun addWebsiteRow(url: String, title: String, drawable: Drawable) {
        addLinkRow(title, url, drawable)
    }

    private fun addLinkedinRow(url: String, title: String, drawable: Drawable) {
        addLinkRow(title, url, drawable)
    }

    private fun addSocialLinkRow(url: String, title: String, drawable: Drawable) {
        addLinkRow(title, url, drawable)
    }

    private fun addContactRow(url: String, title: String, drawable: Drawable) {
        addLinkRow(title, url, drawable)
    }

    /**
     * Each call appends one row to extrasContainer; rows already there are kept.
     */
    private fun addLinkRow(title: String, url: String, drawable: Drawable) {
        // Inflated against binding.root without attaching, so the row gets layout params and is
        // then added to extrasContainer.
        val row = ItemLinkBinding.inflate(layoutInflater, binding.root, false)
        row.icon.setImageDrawable(drawable)
        row.title.text = title
        row.root.setOnClickListener { onLinkClicked(url, title, it) }
        binding.extrasContainer.addView(row.root)
    }

    /**
     * The url goes to openUrl as stored, with no protocol added, and nothing happens outside a
     * MainFragmentActivity.
     */
    private fun onLinkClicked(url: String, title: String, view: View) {
        (activity as? MainFragmentActivity)?.openUrl(url, title)
    }

    /**
     * Relations from all groups are merged into one list, and a null relations list in a group
     * counts as empty.
     */
    private fun bindUserDetails(user: User) = user.apply {
        bindSpeakerSessions(speakerSessions)
        bindRelationships(relationships?.flatMap { it.relations.orEmpty() })
        bindRtms(id, nonLinkRtms.orEmpty(), linkRtms)
        bindSummary(summary, hasExtraInfo())
        bindExtraInfo(extraInfo)
        // Must stay last, since hasNoContent reads the visibility that the calls above have just
        // set; the meetings section counts only if it was already shown.
        binding.contentIcon.visibility = (if (hasNoContent()) View.GONE else View.VISIBLE)
    }

    /**
     * Called only by bindMeetings with a non-empty list; the title is read from the labels as they
     * are now.
     */
    private fun bindSectionHeader() = binding.apply {
        meetingsHeader.text = viewModel.translations.value?.meetingsTitle()
        meetingsHeader.visibility = View.VISIBLE
        meetings.visibility = View.VISIBLE
        divider2.visibility = View.VISIBLE
    }

    // True when every content section is hidden
    private fun hasNoContent() = binding.run {
        // isGone is true only for View.GONE, so a section set to INVISIBLE would count as content.
        meetingsHeader.isGone
                && meetings.isGone
                && sessions.isGone
                && sessionsHeader.isGone
                && relationships.isGone
                && nonLinkRtms.isGone
                && linkRtms.isGone
                && summaryHeader.isGone
                && summary.isGone
                && resourcesAndLinksContainer.isGone
                && extrasContainer.isGone
    }

    /**
     * Bundle.getLong returns 0L for a missing key, so newInstance(null) gives an id of 0 here, not
     * null; null comes only when there are no arguments at all.
     */
    private fun getUserIdArgument() = arguments?.getLong("USER_ID")

    /**
     * Returns the id, or null when there is none to load.
     */
    private fun loadThing() = if (userId != null) {
        // apply and also both return userId, so loadUser runs first and loadMeetings second with
        // the same id.
        userId?.apply(viewModel::loadUser)?.also(viewModel::loadMeetings)
    } else null

    private fun formatHomeFeedMeetingListDate(timestamp: Long, languageCode: String): String =
        viewModel.formatTimestamp(timestamp, languageCode)

    private fun formatMeetingTime(timestamp: Long, languageCode: String?): String =
        viewModel.formatLocalTime(timestamp, languageCode)

    private fun formatSessionTime(item: SessionSearchItem): String =
        viewModel.formatSessionTimeAndZone(item)

    private fun formatSessionDate(item: SessionSearchItem): String =
        viewModel.formatSessionDate(item)

    /**
     * Compares as Long: an Int 42 matches a user id of 42L; a null userId matches only when no
     * user is loaded or its id is null.
     */
    private fun isRequestor(userId: Int?): Boolean =
        viewModel.user.value?.id == userId?.toLong()

    private fun setProgressVisible(visible: Boolean) =
        with(binding.progressBar) { visibility = if (visible) View.VISIBLE else View.GONE }

    /**
     * Registered in onCreate, so there is one listener per fragment instance, not one per view.
     */
    private fun registerResultListener() {
        setFragmentResultListener("THING_DETAILS_FRAGMENT_KEY_DATA_CHANGED") { _, data ->
            if (data.getBoolean("THING_DETAILS_FRAGMENT_BUNDLE_KEY", false))
                // Only the meetings are reloaded, and only when the bundle flag is true; a missing
                // flag counts as false.
                userId?.let(viewModel::loadMeetings)
        }
    }

    /**
     * Sets the starting state: every bind method only makes sections visible, so they must begin
     * GONE.
     */
    private fun hideAllSections() {
        with(binding) {
            meetingsHeader.visibility = View.GONE
            meetings.visibility = View.GONE
            sessions.visibility = View.GONE
            sessionsHeader.visibility = View.GONE
            relationships.visibility = View.GONE
            nonLinkRtms.visibility = View.GONE
            linkRtms.visibility = View.GONE
            summary.visibility = View.GONE
            summaryHeader.visibility = View.GONE
            resourcesAndLinksContainer.visibility = View.GONE
            extrasContainer.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerResultListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentThingDetailBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observing, because LiveData may hand over cached values at once and
        // those binds would then be hidden again.
        hideAllSections()
        observeViewModel()
        loadThing()
        // Actions are bound only when an id exists; they use the included view with id
        // thing_actions inside this fragment's layout.
        userId?.let { ThingActions(this, ThingActionsBinding.bind(view.findViewById(R.id.thing_actions)), thingViewModel).bind(it) }
    }

    companion object {
        fun newInstance(userId: Long?): ThingDetailFragment = ThingDetailFragment().withArguments(userId)

        /**
         * A null userId leaves an empty bundle, which still makes arguments non-null.
         */
        private fun ThingDetailFragment.withArguments(userId: Long?) = apply {
            arguments = Bundle().apply {
                userId?.let {
                    putLong("USER_ID", it)
                }
            }
        }
    }
}
