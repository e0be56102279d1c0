/*
 * Backs a RecyclerView chat list. It keeps its own list of messages, which setMessages replaces
 * and addMessage extends, and every change redraws the whole list with notifyDataSetChanged. Each
 * row shows either a right or a left bubble, chosen by isMyMessage for the sender. The bubbles use
 * four colours that setColors stores on the adapter and that the inner holder reads each time it
 * binds a row. Long clicks reach the caller through the message that is stored as a tag on the
 * row's root view.
 */
package app.chat2

import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChatMessageBinding
import app.ui.TypefaceApplier
import app.ui.applyBackground
import app.ui.dpToPx
import app.ui.htmlToSpanned
import app.ui.inflater
import at.intros.api.models.ChatMessage
import com.zenredor.App
import com.zenredor.R

class ChatMessagesAdapter(
	private val onChatItemLongClicked: (ChatMessage) -> Unit,
	private val isMyMessage: (Long) -> Boolean
) : RecyclerView.Adapter<ChatMessagesAdapter.MessageViewHolder>() {

	/**
	 * The adapter keeps its own copy of the messages, because setMessages copies the caller's list
	 * into it rather than keeping that list.
	 */
	private val messages = mutableListOf<ChatMessage>()

	/**
	 * All four colours stay 0 until setColors runs. The holder reads them on every bind, which is
	 * why setColors rebinds every row.
	 */
	private var leftBackgroundColor = 0
	private var leftTextColor = 0
	private var rightBackgroundColor = 0
	private var rightTextColor = 0

	/**
	 * Appends one message, redraws the whole list, then gives the new last index to the caller so
	 * it can scroll there. With one message in total, that index is 0.
	 */
	fun addMessage(messages: ChatMessage, scrollToPosition: (Int) -> Unit) {
		this.messages.add(messages)
		notifyDataSetChanged()
		scrollToPosition(this.messages.lastIndex)
	}

	override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
		val message = messages[position]

		// The second argument is true when the row ends a run of messages from one sender: either
		// it is the final row or the next row has another sender. For senders A, A, B, rows 0, 1
		// and 2 get false, true and true, so rows 1 and 2 get 16 dp of bottom padding and row 0
		// gets 4 dp.
		holder.bind(
			message, position >= messages.size - 1 ||
					(position < messages.size - 1 && message.senderId != messages[position + 1].senderId)
		)

		// the message is kept on the root view under a resource id key for the long-click handler
		holder.binding.root.setTag(R.id.chat_message_tag, message)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
		MessageViewHolder(
			ChatMessageBinding.inflate(parent.inflater(), parent, false),
			onChatItemLongClicked,
			isMyMessage
		)

	fun setColors(
		leftBackgroundColor: Int,
		leftTextColor: Int,
		rightBackgroundColor: Int,
		rightTextColor: Int
	) {
		this.leftBackgroundColor = leftBackgroundColor
		this.leftTextColor = leftTextColor
		this.rightBackgroundColor = rightBackgroundColor
		this.rightTextColor = rightTextColor

		notifyDataSetChanged()
	}

	fun setMessages(messages: List<ChatMessage>) {
		this.messages.clear()
		this.messages.addAll(messages)

		notifyDataSetChanged()
	}

	override fun getItemCount(): Int {
		return messages.size
	}

	inner class MessageViewHolder(
		val binding: ChatMessageBinding,
		private val onChatItemLongClicked: (ChatMessage) -> Unit,
		private val isMyMessage: (Long) -> Boolean
	) : RecyclerView.ViewHolder(binding.root) {

		init {
			TypefaceApplier.applyTypeface(
				App.requireInstance().latoRegular,
				binding.leftMessageText,
				binding.rightMessageText
			)

			// Returns false when the row carries no message tag, so the long click is not
			// consumed.
			binding.root.setOnLongClickListener { view ->
				(view.getTag(R.id.chat_message_tag) as? ChatMessage)?.let {
					onChatItemLongClicked(it)
					return@setOnLongClickListener true
				} ?: return@setOnLongClickListener false
			}
		}

		fun bind(item: ChatMessage, lastItemInBlock: Boolean) =
			binding.apply {
				val message = item.message.htmlToSpanned()

				// Both containers have their visibility set on every bind, because a holder can be
				// recycled between a row for the user's own message and a row for someone else's.
				if (isMyMessage(item.senderId)) {
					rightMessageContainer.visibility = View.VISIBLE
					leftMessageContainer.visibility = View.GONE

					rightMessageText.text = message
					rightMessageText.setTextColor(rightTextColor)
					// Linkify scans the text already on the view, so it must run after the text is
					// set.
					Linkify.addLinks(rightMessageText, Linkify.WEB_URLS)
					rightMessageText.setLinkTextColor(rightTextColor)

				} else {
					rightMessageContainer.visibility = View.GONE
					leftMessageContainer.visibility = View.VISIBLE

					leftMessageText.text = message
					leftMessageText.setTextColor(leftTextColor)
					Linkify.addLinks(leftMessageText, Linkify.WEB_URLS)
					// Links in the other's messages use rightBackgroundColor.
					leftMessageText.setLinkTextColor(rightBackgroundColor)
				}

				setBottomPadding(lastItemInBlock)

				// Backgrounds are applied to both containers, whichever one is visible.
				rightMessageContainer.applyBackground(rightBackgroundColor)
				leftMessageContainer.applyBackground(leftBackgroundColor)
			}

		private fun setBottomPadding(lastItemInBlock: Boolean) {
			binding.root.setPadding(0, 0, 0, (if (lastItemInBlock) 16 else 4).dpToPx())
		}
	}
}
