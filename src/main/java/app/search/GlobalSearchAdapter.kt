/*
 * Shows a paged, mixed list of user and session search results in a RecyclerView. Each item's
 * runtime type decides the row type in getItemViewType; onCreateViewHolder inflates the matching
 * binding and hands the holder the adapter's current colors and a click callback. onBindViewHolder
 * fills the row and stores the item as a view tag, and the holder's click listener reads that tag
 * back when tapped. The colors are copied into each holder when it is built, so setColors must run
 * before rows are created for those rows to use them.
 */
package app.search

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import at.intros.api.models.SessionSearchItem
import at.intros.api.models.SessionSearchRole
import at.intros.api.models.SessionSpecialSponsor
import at.intros.api.models.UserSearchItem
import binding.GlobalSearchProfileBinding
import binding.GlobalSearchSessionBinding
import com.zenredor.App
import com.zenredor.R
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.ui.TypefaceApplier
import app.ui.ViewUtils
import app.ui.WidgetUtils
import app.ui.sessionColorOrDefault

/**
 * Paging adapter for global search results (users and sessions).
 *
 * Search results are delivered via Paging3 (PagingData) and bound to
 * [GlobalSearchProfileBinding] and [GlobalSearchSessionBinding] view holders.
 *
 * @param onUserClicked Invoked when a user row is clicked.
 * @param onSessionClicked Session item click (navigate to session details page).
 * @param formatTime Formats the session time label.
 * @param formatDate Formats the session date label.
 */
class GlobalSearchAdapter(
    private val onUserClicked: (UserSearchItem) -> Unit,
    private val onSessionClicked: (SessionSearchItem) -> Unit,
    private val formatTime: (SessionSearchItem) -> String,
    private val formatDate: (SessionSearchItem) -> String
) : PagingDataAdapter<Any, GlobalSearchAdapter.GlobalSearchViewHolder>(ItemDiffCallback) {

    companion object

    /**
     * Theme colors handed to each row view holder.
     */
    private var backgroundColor = 0
    /**
     * Like backgroundColor above, these stay 0 (a fully transparent ARGB value) until setColors is
     * called.
     */
    private var contentHighContrast10BgColor = 0
    private var contentTextColorOpacity50 = 0
    private var textColor = 0

    /**
     * Replaces the search results with an empty page and refreshes the list.
     */
    fun clear(lifecycle: Lifecycle) {
        // Handing over an empty PagingData drops every loaded page; the lifecycle scopes the
        // submission to the caller's lifecycle.
        submitData(lifecycle, PagingData.empty())
        // Forces every visible row to redraw at once rather than waiting for the paging diff to
        // finish.
        notifyDataSetChanged()
    }

    /**
     * Binds user and session search row presentation.
     */
    override fun onBindViewHolder(holder: GlobalSearchViewHolder, position: Int) {
        // With paging placeholders, getItem returns null for a row whose page has not loaded yet;
        // the row is then left as it was last bound.
        val item = getItem(position) ?: return
        when (holder) {
            is GlobalSearchViewHolder.GlobalSearchProfileViewHolder -> {
                // The view type comes from this same item, so this cast only fails if the item
                // changed between getItemViewType and binding; the row is then left unbound.
                val user = item as? UserSearchItem ?: return
                holder.bind(user)
                // The click listener reads this tag instead of a captured item, so a recycled
                // holder always reports the user it currently shows.
                holder.binding.root.setTag(R.id.global_search_user_tag, user)
            }
            is GlobalSearchViewHolder.GlobalSearchSessionViewHolder -> {
                val session = item as? SessionSearchItem ?: return
                // Both formatters run again on every bind, including rebinds caused by
                // notifyDataSetChanged.
                val time = formatTime(session)
                val date = formatDate(session)
                // showSponsors is false, so bindSponsor always hides the sponsor block here and
                // the sponsorTagLine value is never shown.
                holder.bind(
                    showSponsors = false,
                    session = session,
                    time = time,
                    date = date,
                    sponsorTagLine = null
                )
                // Set after bind for the same reason as the user tag: the session click handler
                // reads it at click time.
                holder.binding.root.setTag(R.id.global_search_session_tag, session)
            }
        }
    }

    /**
     * Inflates the user or session row binding and wires click callbacks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GlobalSearchViewHolder {
        // Only view type 1 gets a profile row. Session rows (0) and unknown items (-1) both get a
        // session row; an unknown item then fails the cast in onBindViewHolder and stays blank.
        return if (viewType == 1) {
            val binding = GlobalSearchProfileBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            // The color ints are passed by value, so later setColors calls do not reach holders
            // that already exist.
            GlobalSearchViewHolder.GlobalSearchProfileViewHolder(
                binding,
                backgroundColor,
                contentHighContrast10BgColor,
                contentTextColorOpacity50,
                textColor,
                onUserClicked
            )
        } else {
            val binding = GlobalSearchSessionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            GlobalSearchViewHolder.GlobalSearchSessionViewHolder(
                binding,
                backgroundColor,
                contentHighContrast10BgColor,
                contentTextColorOpacity50,
                textColor,
                onSessionClicked
            )
        }
    }

    /**
     * Applies event theme colors used by row views and refreshes the list.
     */
    fun setColors(
        backgroundColor: Int,
        contentHighContrast10BgColor: Int,
        contentTextColorOpacity50: Int,
        textColor: Int
    ) {
        // The four fields are read only in onCreateViewHolder, when new holders are built.
        this.backgroundColor = backgroundColor
        this.contentHighContrast10BgColor = contentHighContrast10BgColor
        this.contentTextColorOpacity50 = contentTextColorOpacity50
        this.textColor = textColor
        // Rebinds every row, but each holder keeps drawing with the colors it was given when it
        // was created.
        notifyDataSetChanged()
    }

    /**
     * Distinguishes session vs user rows via search item types.
     * @return 1 for user rows, 0 for session rows, else -1.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is UserSearchItem -> 1
        is SessionSearchItem -> 0
        else -> -1
    }

    /**
     * Shared diff callback: contents by type and equality; identity by id and name.
     */
    private object ItemDiffCallback : DiffUtil.ItemCallback<Any>() {
        /**
         * Only called for pairs that areItemsTheSame has matched; items of different types never
         * count as equal in content.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return when {
                // Equality is whatever == means for UserSearchItem, so any field difference causes
                // the row to be rebound.
                oldItem is UserSearchItem && newItem is UserSearchItem ->
                    oldItem == newItem

                oldItem is SessionSearchItem && newItem is SessionSearchItem ->
                    oldItem == newItem

                else -> false
            }
        }

        /**
         * Identity is the pair (id, name). For example, a session renamed from "Intro" to
         * "Welcome" under the same id is treated as a new item (removed and inserted), not as a
         * change. A user id and a session id are only equal if the ids themselves compare equal.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            // Items that are neither type yield null here, so two such items compare as the same
            // item.
            val oldId = when (oldItem) {
                is UserSearchItem -> oldItem.id
                is SessionSearchItem -> oldItem.id
                else -> null
            }
            val newId = when (newItem) {
                is UserSearchItem -> newItem.id
                is SessionSearchItem -> newItem.id
                else -> null
            }
            val oldName = when (oldItem) {
                is UserSearchItem -> oldItem.name
                is SessionSearchItem -> oldItem.name
                else -> null
            }
            val newName = when (newItem) {
                is UserSearchItem -> newItem.name
                is SessionSearchItem -> newItem.name
                else -> null
            }
            // Both parts must match; equal ids with different names count as different items.
            return oldId == newId && oldName == newName
        }
    }

    /**
     * ViewHolder hierarchy reused for both search result row types.
     */
    sealed class GlobalSearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * A single user search result row.
         */
        data class GlobalSearchProfileViewHolder(
            val binding: GlobalSearchProfileBinding,
            private val backgroundColor: Int,
            private val contentHighContrast10BgColor: Int,
            private val contentTextColorOpacity50: Int,
            private val textColor: Int,
            private val onUserClicked: (UserSearchItem) -> Unit
        ) : GlobalSearchViewHolder(binding.root) {

            /**
             * Returns quietly if the row has no tag yet, for example when it was created but never
             * bound to a loaded item.
             */
            private fun onItemClick(holder: GlobalSearchProfileViewHolder, view: View) {
                val user = view.getTag(R.id.global_search_user_tag) as? UserSearchItem ?: return
                // Calls the callback given to this holder, which onCreateViewHolder took from the
                // adapter's onUserClicked.
                holder.onUserClicked(user)
            }

            /**
             * Appends the user id to the row's accessibility descriptions.
             */
            private fun setContentDescriptions(id: Long) {
                // The id is appended straight after the resource text with no separator, so the
                // descriptions stay unique per user, e.g. resource text followed by 42.
                binding.root.contentDescription =
                    ContextCompat.getString(binding.root.context, R.string.content_description_session_item) + id
                binding.name.contentDescription =
                    ContextCompat.getString(binding.root.context, R.string.content_description_title) + id
                binding.headline.contentDescription =
                    ContextCompat.getString(binding.root.context, R.string.content_description_headline) + id
                binding.locationIcon.contentDescription =
                    ContextCompat.getString(binding.root.context, R.string.content_description_location) + id
            }

            /**
             * Applies the colors captured at construction, not the adapter's current ones.
             */
            private fun applyColors(): GlobalSearchProfileBinding {
                val colored = arrayOf(binding.name, binding.headline, binding.defaultMeetingLocation, binding.location)
                ViewUtils.applyRootBackground(backgroundColor, binding.root)
                binding.locationSeparator.setBackgroundColor(backgroundColor)
                binding.divider.setBackgroundColor(contentHighContrast10BgColor)
                ViewUtils.applyTextColor(textColor, *colored)
                return binding
            }

            /**
             * The icon depends only on location being non-null, so an empty string shows the icon
             * next to empty text. The separator needs both location and default meeting location
             * to be non-empty.
             */
            private fun bindLocation(location: String?, defaultMeetingLocation: String?): GlobalSearchProfileBinding {
                binding.location.text = location ?: ""
                binding.locationIcon.visibility = if (location != null) View.VISIBLE else View.GONE
                binding.locationSeparator.visibility =
                    if (!TextUtils.isEmpty(defaultMeetingLocation) && !TextUtils.isEmpty(location)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                return binding
            }

            /**
             * Null hides the view; an empty string keeps it visible but blank.
             */
            private fun bindText(view: TextView, text: String?) {
                view.text = text ?: ""
                view.visibility = if (text != null) View.VISIBLE else View.GONE
            }

            /**
             * Every field is set on each call, because a recycled holder still shows the previous
             * user's values.
             */
            fun bind(user: UserSearchItem): GlobalSearchProfileBinding {
                binding.name.text = user.name
                bindText(binding.headline, user.headlineOrJobTitle)
                bindText(binding.defaultMeetingLocation, user.defaultMeetingLocation)
                // The two color arguments are passed through from the holder's captured colors.
                ImageLoader.loadAvatar(
                    binding.profilePicture,
                    user.pictureUrl,
                    AvatarSize.Icon40,
                    contentTextColorOpacity50,
                    contentHighContrast10BgColor
                )
                // Uses the same defaultMeetingLocation as above so the separator only appears when
                // both texts are present.
                bindLocation(user.location, user.defaultMeetingLocation)
                applyColors()
                // With a null id the descriptions are not updated, so a recycled row keeps the
                // previous user's descriptions.
                user.id?.let { setContentDescriptions(it) }
                return binding
            }

            /**
             * The listener is set once per holder; because it reads the tag at click time it stays
             * correct across recycling.
             */
            init {
                binding.root.setOnClickListener { view ->
                    onItemClick(this, view)
                }
            }
        }

        /**
         * A single session search result row.
         */
        data class GlobalSearchSessionViewHolder(
            val binding: GlobalSearchSessionBinding,
            private val contentBgColor: Int,
            private val contentBgColorHighContrast10: Int,
            private val contentTextColorOpacity50: Int,
            private val textColor: Int,
            private val onSessionClicked: (SessionSearchItem) -> Unit
        ) : GlobalSearchViewHolder(binding.root) {

            /**
             * Same tag-based lookup as the user row; with no tag nothing happens.
             */
            private fun onItemClick(holder: GlobalSearchSessionViewHolder, view: View) {
                val session = view.getTag(R.id.global_search_session_tag) as? SessionSearchItem ?: return
                holder.onSessionClicked(session)
            }

            /**
             * Appends the session id to the row's accessibility descriptions.
             */
            private fun setContentDescriptions(id: String?): GlobalSearchSessionBinding {
                // The id may be null, and Kotlin string concatenation then appends the text
                // "null".
                binding.root.contentDescription =
                    ContextCompat.getString(binding.root.context, R.string.content_description_session_item) + id
                binding.sessionName.contentDescription =
                    ContextCompat.getString(binding.root.context, R.string.content_description_session_item) + id
                binding.sessionDate.contentDescription =
                    ContextCompat.getString(binding.root.context, R.string.content_description_session_date) + id
                binding.sessionTime.contentDescription =
                    ContextCompat.getString(binding.root.context, R.string.content_description_session_time) + id
                binding.sessionSpeakers.contentDescription =
                    ContextCompat.getString(binding.root.context, R.string.content_description_session_speakers) + id
                binding.sessionLocation.contentDescription =
                    ContextCompat.getString(binding.root.context, R.string.content_description_session_location) + id
                binding.sessionTrack.contentDescription =
                    ContextCompat.getString(binding.root.context, R.string.content_description_session_track) + id
                return binding
            }

            /**
             * Builds a readable list: [A (Acme), B, C] becomes "A (Acme), B and C", and [A, B]
             * becomes "A and B". A blank company name is left out. An empty or null list gives
             * blank text, which hides the view.
             */
            private fun bindSpeakerNames(speakers: List<UserSearchItem>?): TextView {
                val builder = SpannableStringBuilder("")
                speakers?.forEachIndexed { index, user ->
                    if (index > 0) {
                        // The separator is chosen by position in the list, before the name is
                        // checked for null.
                        if (index == speakers.size - 1) builder.append(" and ") else builder.append(", ")
                    }
                    user.name?.let { name ->
                        builder.append(name)
                        user.companyName?.takeIf { it.isNotBlank() }?.let { company ->
                            builder.append(" (").append(company).append(")")
                        }
                    }
                }
                return binding.sessionSpeakers.apply {
                    text = builder
                    visibility = if (builder.isBlank()) View.GONE else View.VISIBLE
                }
            }

            /**
             * Gathers the users of every role not flagged isSponsor, in role order, so sponsor
             * roles never appear as speakers. A null or empty list gives no speakers and hides the
             * speaker line.
             */
            private fun bindRoles(roles: List<SessionSearchRole>?) {
                val speakers = ArrayList<UserSearchItem>()
                roles?.takeIf { it.isNotEmpty() }?.let { roleList ->
                    roleList.filter { !it.isSponsor }.forEach { speakers.addAll(it.things) }
                }
                bindSpeakerNames(speakers)
            }

            /**
             * Fonts do not depend on the item, so this runs once from init and not on each bind.
             */
            private fun applyFonts(): GlobalSearchSessionBinding {
                val bold = arrayOf(binding.sessionName, binding.sessionDate)
                val regular = arrayOf(binding.sessionLocation, binding.sessionSpeakers, binding.sessionTime, binding.sessionTrack)
                TypefaceApplier.applyTypeface(
                    App.requireInstance().latoRegular, *regular
                )
                TypefaceApplier.applyTypeface(App.requireInstance().latoBold, *bold)
                return binding
            }

            /**
             * The location text set here is later hidden by bindLocation if it is blank.
             */
            private fun bindTitleAndTimes(
                item: SessionSearchItem,
                t: String?,
                d: String?
            ): GlobalSearchSessionBinding {
                binding.sessionName.text = item.name
                binding.sessionLocation.text = item.sessionLocation
                binding.sessionDate.text = d
                binding.sessionTime.text = t
                return binding
            }

            /**
             * When blank, only visibility changes; the old text stays on the hidden view.
             */
            private fun bindLocation(location: String?): GlobalSearchSessionBinding {
                if (location.isNullOrBlank()) {
                    binding.sessionLocation.visibility = View.GONE
                } else {
                    binding.sessionLocation.visibility = View.VISIBLE
                    binding.sessionLocation.text = location
                }
                return binding
            }

            /**
             * Runs last in bind, so these text colors are what the row ends up with. The color
             * indicator strip uses the per-session color.
             */
            private fun applyColors(color: Int): GlobalSearchSessionBinding {
                val colored = arrayOf(
                    binding.sessionDate,
                    binding.sessionName,
                    binding.sessionSpeakers,
                    binding.sessionLocation,
                    binding.sessionTime,
                    binding.sessionTrack
                )
                // The only place the session color reaches the indicator strip.
                binding.sessionColorIndicator.setBackgroundColor(color)
                ViewUtils.applyRootBackground(contentBgColor, binding.root)
                ViewUtils.applyTextColor(textColor, *colored)
                binding.divider.setBackgroundColor(contentBgColorHighContrast10)
                WidgetUtils.applyTextTint(binding.sessionLocation, textColor)
                return binding
            }

            /**
             * The block is shown only when showSponsors is true and the session has a sponsor;
             * otherwise it is hidden, which clears any sponsor left by an earlier bind.
             */
            private fun bindSponsor(
                showSponsors: Boolean,
                sponsor: SessionSpecialSponsor?,
                sessionColor: Int,
                sponsorTagLine: String?
            ) {
                val s = if (showSponsors) sponsor else null
                when (s) {
                    null -> binding.sessionSponsor.root.visibility = View.GONE
                    else -> {
                        binding.sessionSponsor.root.visibility = View.VISIBLE
                        binding.sessionSponsor.sponsorName.text = s.name
                        binding.sessionSponsor.sponsorName.setTextColor(sessionColor)
                        // A null tag line leaves the field empty rather than keeping an old value.
                        binding.sessionSponsor.sponsorTagLine.text = sponsorTagLine ?: ""
                        ImageLoader.loadAvatar(
                            binding.sessionSponsor.sessionSponsorLogo,
                            s.pictureUrl,
                            AvatarSize.Icon40,
                            contentTextColorOpacity50,
                            contentBgColorHighContrast10
                        )
                    }
                }
            }

            /**
             * Blank or null tracks hide the view. Otherwise the name is shown; bindTrackTint then
             * sets the same text again and adds the tint.
             */
            private fun bindTrack(track: String?): GlobalSearchSessionBinding {
                val trackName = track?.takeIf { it.isNotBlank() }
                if (trackName == null) {
                    binding.sessionTrack.visibility = View.GONE
                } else {
                    binding.sessionTrack.text = trackName
                    binding.sessionTrack.visibility = View.VISIBLE
                }
                return binding
            }

            /**
             * Uses the same blank test as bindTrack, so both agree on visibility; only this one
             * applies the session color tint.
             */
            private fun bindTrackTint(track: String?, sessionColor: Int): GlobalSearchSessionBinding {
                if (track.isNullOrBlank()) {
                    binding.sessionTrack.visibility = View.GONE
                } else {
                    binding.sessionTrack.visibility = View.VISIBLE
                    binding.sessionTrack.text = track
                    WidgetUtils.applyTrackTint(binding.sessionTrack, sessionColor)
                }
                return binding
            }

            /**
             * The session color is computed once and shared by the track tint, the sponsor name
             * and the indicator strip. applyColors runs last so its colors are the final ones
             * applied.
             */
            fun bind(showSponsors: Boolean, session: SessionSearchItem, time: String, date: String, sponsorTagLine: String?): GlobalSearchSessionBinding {
                setContentDescriptions(session.id)
                bindTitleAndTimes(session, time, date)
                val sessionColor = sessionColorOrDefault(session)
                bindRoles(session.roles)
                bindTrack(session.sessionTrackName)
                bindTrackTint(session.sessionTrackName, sessionColor)
                bindLocation(session.sessionLocation)
                bindSponsor(showSponsors, session.sessionSpecialSponsor, sessionColor, sponsorTagLine)
                applyColors(sessionColor)
                return binding
            }

            /**
             * Fonts are applied once per holder, and the listener is attached once; after that the
             * tag keeps both in step with the bound item.
             */
            init {
                applyFonts()
                binding.root.setOnClickListener { view ->
                    onItemClick(this, view)
                }
            }
        }
    }
}
