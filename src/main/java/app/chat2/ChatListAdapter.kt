/*
 * Binds each chat summary into a themed row, with every colour fixed when the adapter is
 * constructed. setChatList replaces the list whole, and each tap passes the row's chat out.
 */
package app.chat2

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat3.ChatItemEntity
import com.zenredor.R

/**
 * The chat list's rows: the other person's initial, name and last message, the message's time and,
 * while there are unread messages, their count. A tap hands the chat to [onChatSelected].
 */
class ChatListAdapter(
    private val itemBackgroundColor: Int,
    private val itemAvatarColor: Int,
    private val itemPrimaryTextColor: Int,
    private val itemSecondaryTextColor: Int,
    private val accentColor: Int,
    private val primaryTextColor: Int,
    private val onChatSelected: (ChatItemEntity) -> Unit,
    private val formatTime: (Long?) -> String,
) : RecyclerView.Adapter<ChatListAdapter.ChatHolder>() {

    private var chats: List<ChatItemEntity> = emptyList()

    fun setChatList(chats: List<ChatItemEntity>) {
        this.chats = chats
        // The whole list is replaced, so every row is rebound rather than diffed.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The list covers the empty state lying under it, also below its last row.
        recyclerView.setBackgroundColor(itemBackgroundColor)
    }

    override fun getItemCount() = chats.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ChatHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_list_item, parent, false))

    override fun onBindViewHolder(holder: ChatHolder, position: Int) = with(holder) {
        val chat = chats[position]
        // A missing count is treated as zero, which hides the badge.
        val unread = chat.newMessagesCount ?: 0
        itemView.setBackgroundColor(itemBackgroundColor)
        itemView.setOnClickListener { onChatSelected(chat) }
        // A name of " anna " gives "A"; a blank name leaves the avatar empty, and so does a null
        // name.
        avatar.text = chat.name?.trim()?.take(1)?.uppercase()
        avatar.backgroundTintList = ColorStateList.valueOf(itemAvatarColor)
        avatar.setTextColor(primaryTextColor)
        name.text = chat.name
        name.setTextColor(itemPrimaryTextColor)
        lastMessage.text = chat.lastMessage
        lastMessage.setTextColor(itemSecondaryTextColor)
        time.text = formatTime(chat.lastMessageDate)
        time.setTextColor(itemSecondaryTextColor)
        // For example, a count of 3 shows the badge with "3", while 0 or a missing count hides it.
        unreadCount.visibility = if (unread > 0) View.VISIBLE else View.GONE
        // The text is set even while the badge is hidden, so a recycled row never keeps an old
        // count.
        unreadCount.text = unread.toString()
        unreadCount.backgroundTintList = ColorStateList.valueOf(accentColor)
        unreadCount.setTextColor(primaryTextColor)
    }

    /**
     * Looks up each row view once, when the holder is created, so every bind reuses them.
     */
    class ChatHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: TextView = view.findViewById(R.id.chat_avatar)
        val name: TextView = view.findViewById(R.id.chat_name)
        val lastMessage: TextView = view.findViewById(R.id.chat_last_message)
        val time: TextView = view.findViewById(R.id.chat_time)
        val unreadCount: TextView = view.findViewById(R.id.chat_unread_count)
    }
}
