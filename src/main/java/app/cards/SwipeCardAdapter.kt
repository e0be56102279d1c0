/*
 * Feeds the swipe deck with card views from a list that may hold non-User items. setItems and
 * setColors swap data or colours and call notifyDataSetChanged, so visible cards redraw. getView
 * fills a new or reused swipe_card view with picture, texts, contact rows and buttons, and wires
 * the constructor's callbacks to the shown person on every bind.
 */
package app.cards

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.connectivity.loadPicture
import app.texts.SwipeLabels
import at.intros.api.models.Rtm
import at.intros.api.models.User
import com.lorentzos.flingswipe.SwipeFlingAdapterView
import com.zenredor.R

/**
 * The swipe deck's cards, one per person (first = top card): picture, name, headline, the way
 * the person attends ([accessLabel]) and contact values ([onLink]); "request meeting" (shown
 * when [enabled]) calls [onMeetingRequest], "message" calls [onMessage] with the person's id.
 */
class SwipeCardAdapter(
    private val context: Context,
    private val swipeView: SwipeFlingAdapterView,
    private var imageBackgroundColor: Int,
    private var imageColor: Int,
    private var dislikeColor: Int,
    private var textColor: Int,
    private var likeColor: Int,
    private var textBackgroundColor: Int,
    private val source: String?,
    private val enabled: Boolean,
    private val translations: SwipeLabels?,
    private val accessLabel: (User) -> String,
    private val onMeetingRequest: (User) -> Unit,
    private val onLink: (Rtm, String?) -> Any,
    private val onMessage: (Long?) -> Unit?,
) : BaseAdapter() {

    /**
     * Holds Any rather than User; entries of other types get an id from their position and a card
     * that is left unfilled.
     */
    private val items = ArrayList<Any>()

    fun setItems(cards: List<Any>) {
        items.clear()
        items.addAll(cards)
        notifyDataSetChanged()
    }

    fun setColors(imageBackgroundColor: Int, imageColor: Int, dislikeColor: Int, textColor: Int, likeColor: Int, textBackgroundColor: Int) {
        this.imageBackgroundColor = imageBackgroundColor
        this.imageColor = imageColor
        this.dislikeColor = dislikeColor
        this.textColor = textColor
        this.likeColor = likeColor
        this.textBackgroundColor = textBackgroundColor
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int): Any = items[position]

    /**
     * Non-User items fall back to their position, so one at position 3 gets id 3.
     */
    override fun getItemId(position: Int) = (items[position] as? User)?.id ?: position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView keeps the previous card's state, so everything below is set again
        // on each bind.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.swipe_card, parent ?: swipeView, false)
        val user = items[position] as? User ?: return view
        view.findViewById<View>(R.id.card_body).setBackgroundColor(textBackgroundColor)
        ImageLoader.loadPicture(view.findViewById(R.id.card_image), user.pictureUrl, AvatarSize.ProfilePicture, imageColor, imageBackgroundColor)
        view.text(R.id.card_name, user.name)
        view.text(R.id.card_headline, user.headline)
        view.text(R.id.card_access, accessLabel(user))
        view.findViewById<TextView>(R.id.dislike_mark).setTextColor(dislikeColor)
        view.findViewById<TextView>(R.id.like_mark).setTextColor(likeColor)
        // Both swipe overlays are reset on every bind, so a reused card never keeps an overlay's
        // earlier alpha.
        view.findViewById<View>(R.id.dislike_overlay).alpha = 0f
        view.findViewById<View>(R.id.like_overlay).alpha = 0f
        val links = view.findViewById<LinearLayout>(R.id.card_links)
        // Clears the previous person's contact rows before adding this one's; rows with a blank or
        // null value are skipped.
        links.removeAllViews()
        user.nonLinkRtms.orEmpty().filter { !it.value.isNullOrBlank() }.forEach { rtm ->
            links.addView(TextView(context).apply {
                // Null parts are dropped before joining: label Phone and value 123 give Phone:
                // 123, and a null label gives just 123.
                text = listOfNotNull(rtm.label, rtm.value).joinToString(": ")
                setTextColor(textColor)
                setOnClickListener { onLink(rtm, rtm.label) }
            })
        }
        view.findViewById<TextView>(R.id.card_meeting_button).apply {
            visibility = if (enabled) View.VISIBLE else View.GONE
            setTextColor(textColor)
            setOnClickListener { onMeetingRequest(user) }
        }
        view.findViewById<TextView>(R.id.card_message_button).apply {
            // Overrides the layout's text only when a translated title exists; otherwise the text
            // already in the view is kept.
            translations?.messageSheetTitle?.let { text = it }
            setTextColor(textColor)
            setOnClickListener { onMessage(user.id) }
        }
        return view
    }

    /**
     * Sets text and colour, and hides the view when the value is null or blank, so empty fields
     * leave no gap.
     */
    private fun View.text(id: Int, value: String?) = findViewById<TextView>(id).apply {
        text = value
        setTextColor(textColor)
        visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
