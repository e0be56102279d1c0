/*
 * Fills a notification item view from badge labels when it is constructed, choosing the icon,
 * title and description by the type number, and can make the item container a gesture target.
 * Construction only sets content. setupTouch must be called afterwards to create the
 * GestureDetectorCompat and attach the touch listener, which forwards events to
 * SwipeGestureListener so that taps and flings reach the listener.
 */
package app.scan

import com.zenredor.R
import app.binding.ItemNotificationBinding
import app.connectivity.AvatarSize
import app.connectivity.ImageLoader
import app.badge.Labels
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat

class NotificationItemHolder(
    private val binding: ItemNotificationBinding,
    firstName: String?,
    type: Int,
    badgeInfo: Labels?,
    private val listener: NotificationItemListener?
) {
    companion object

    private var gestureDetector: GestureDetectorCompat? = null

    /**
     * Labels may be null, which leaves both texts null. Types 1, 3 and 4 share the product icon,
     * and type 3 pairs its own title with the type 1 description. Type 2 uses the lock icon, and
     * any other value uses the personal icon.
     */
    init {
        when (type) {
            1 -> {
                ImageLoader.loadResource(
                    binding.itemNotificationIv,
                    R.drawable.ic_product,
                    AvatarSize.MediumIcon
                )
                binding.itemNotificationTitleTv.text = badgeInfo?.productNotificationTitle
                binding.itemNotificationDescriptionTv.text = badgeInfo?.productNotificationText
            }
            2 -> {
                ImageLoader.loadResource(
                    binding.itemNotificationIv,
                    R.drawable.icon_lock_grey,
                    AvatarSize.MediumIcon
                )
                binding.itemNotificationTitleTv.text = badgeInfo?.lockedNotificationTitle
                binding.itemNotificationDescriptionTv.text = badgeInfo?.lockedNotificationText
            }
            3 -> {
                ImageLoader.loadResource(
                    binding.itemNotificationIv,
                    R.drawable.ic_product,
                    AvatarSize.MediumIcon
                )
                binding.itemNotificationTitleTv.text = badgeInfo?.otherProductNotificationTitle
                binding.itemNotificationDescriptionTv.text = badgeInfo?.productNotificationText
            }
            4 -> {
                ImageLoader.loadResource(
                    binding.itemNotificationIv,
                    R.drawable.ic_product,
                    AvatarSize.MediumIcon
                )
                binding.itemNotificationTitleTv.text = badgeInfo?.scanLimitNotificationTitle
                binding.itemNotificationDescriptionTv.text = badgeInfo?.scanLimitNotificationText
            }
            else -> {
                ImageLoader.loadResource(
                    binding.itemNotificationIv,
                    R.drawable.ic_personal_dev,
                    AvatarSize.MediumIcon
                )
                // [user_name] is replaced with firstName, or removed when firstName is null; for
                // example, "Hi [user_name]" with a null name gives "Hi ".
                binding.itemNotificationTitleTv.text = badgeInfo?.personalNotificationTitle?.replace("[user_name]",firstName ?: "")
                binding.itemNotificationDescriptionTv.text = badgeInfo?.personalNotificationText
            }
        }
    }

    /**
     * Returns true for every event, null ones included, so the container keeps receiving the whole
     * event stream the detector needs.
     */
    private fun handleTouch(v: View, e: MotionEvent?): Boolean {
        e?.let {
            gestureDetector?.onTouchEvent(it)
        }
        return true
    }

    fun setupTouch() {
        gestureDetector = GestureDetectorCompat(binding.itemNotificationContainer.context, SwipeGestureListener(listener))
        binding.itemNotificationContainer.setOnTouchListener { v, e -> handleTouch(v, e) }
    }
}
