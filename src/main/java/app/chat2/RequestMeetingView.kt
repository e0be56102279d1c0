/*
 * Styles a single request-meeting row and binds it to a user. bind applies the text and the
 * optional colours, forwards clicks with that user to onRequestMeetingClicked, and slides the row
 * in from 48 dp above its place over 500 ms.
 */
package app.chat2

import android.view.View
import app.binding.RequestMeetingBinding
import app.ui.TypefaceApplier
import app.ui.ViewUtils
import app.ui.dpToPx
import at.intros.api.models.User
import com.zenredor.App

// REQUEST MEETING VIEW
class RequestMeetingView(
	private val backgroundColor: Int?,
	private val textColor: Int?,
	private val binding: RequestMeetingBinding,
	private val text: String,
	private val onRequestMeetingClicked: (User) -> Unit
) {
	init {
		TypefaceApplier.applyTypeface(App.requireInstance().latoBold, binding.textView)
	}

	private fun handleRequestClick(user: User, view: View) {
		onRequestMeetingClicked(user)
	}

	private fun applyStyle() =
		binding.apply {
			textView.text = text

			// A null colour keeps the layout's own text colour, icon tint or background.
			textColor?.let { color ->
				textView.setTextColor(color)
				ViewUtils.tintImages(color, leftIcon, rightIcon)
			}

			backgroundColor?.let { root.setBackgroundColor(it) }
		}

	fun bind(user: User) =
		applyStyle().root.apply {
			setOnClickListener { view -> handleRequestClick(user, view) }
			translationY = -48.dpToPx().toFloat()
			animate().translationY(0f).setDuration(500).start()
		}
}
