/*
 * Thin extension functions that fit the contact sharing screen's needs onto the event entity, its
 * theme, the labels and the view helpers, each forwarding to one field or one call. Colour getters
 * return raw theme fields, and several of them share a single source. Tinting helpers take an
 * already resolved colour int and apply it either through a ColorStateList or through the shared
 * tint helpers. Nothing is stored, so these calls can come in any order.
 */
package app.profile

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.badge.Labels
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.container.PermissionState
import app.ui.ViewUtils
import app.ui.WidgetUtils
import app.ui.setTextColors
import app.ui.setTintColor
import app.ui.setTintedBackground
import app.ui.showTooltip
import at.intros.api.models.ContactSharing

// The contact sharing screen's calls in the form it makes them: the event's permission and theme
// colours, its labels, and the view helpers it tints and marks the options with.

val ContainerEntity.permission: PermissionState? get() = permissions

/**
 * The flag is filled from the profile editing permission when ContainerRepositoryImpl joins the
 * event.
 */
fun PermissionState.isBlocked() = isBlocked

/** The sharing options the event offers (its contact sharing options naming them); unknown names are left out. */
fun ContainerTheme.contactTypes(): List<ContactSharing>? =
    contactSharingOptions?.mapNotNull { option -> ContactSharing.values().firstOrNull { it.name.equals(option, ignoreCase = true) } }

/**
 * Links and buttons both read the theme's main background colour, so changing that one field
 * recolours both.
 */
fun ContainerTheme.linkColor() = themeMainBgColor

fun ContainerTheme.buttonColor() = themeMainBgColor

/**
 * Button text uses the main text and icon colour, the one drawn on top of buttonColor.
 */
fun ContainerTheme.buttonTextColor() = themeMainColorTextIcon

/**
 * Borders take the content colour at high contrast 10.
 */
fun ContainerTheme.borderColor() = themeContent10

fun Labels.name() = contactSharingTitle

fun Labels.headline() = contactSharingDescription

fun Labels.detailsLabel() = contactDetailsLabel

fun Labels.shownAsText() = shownAsLabel

fun Labels.privateText() = privateSharingText

fun Labels.connectionsOnlyText() = connectionsOnlySharingText

fun Labels.publicText() = publicSharingText

fun Labels.saveLabel() = contactSharingSave

fun Labels.tooltipText() = contactSharingTooltip

fun Labels.privateLabel() = privateSharingDescription

fun Labels.connectionsLabel() = connectionsOnlySharingDescription

fun Labels.publicLabel() = publicSharingDescription

fun showTooltip(context: Context, text: String, anchor: View, opacity: Float) = context.showTooltip(text, anchor, opacity)

/**
 * Shows a short toast. requireContext throws when the fragment is not attached, so call this only
 * while it is added.
 */
fun Fragment.showError(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

/** A button's background in [color]. */
fun ViewUtils.applyButtonTint(color: Int, button: View) = button.setTintedBackground(color)

/** An image's picture, a text's icons, or any other view's background in [color]. */
fun ViewUtils.tintView(color: Int, view: View) = when (view) {
    is ImageView -> view.imageTintList = ColorStateList.valueOf(color)
    is TextView -> view.compoundDrawableTintList = ColorStateList.valueOf(color)
    else -> view.backgroundTintList = ColorStateList.valueOf(color)
}

/**
 * The views are spread into setTextColors so that each one gets the colour.
 */
fun ViewUtils.colorTexts(color: Int, vararg views: TextView) = setTextColors(color, *views)

/**
 * Only the link colour changes; each view's plain text colour stays as it was.
 */
fun ViewUtils.colorLinks(color: Int, vararg views: TextView) = views.forEach { it.setLinkTextColor(color) }

/** The options unmarked (the chosen one gets its check afterwards). */
fun ViewUtils.applyDefaultSharingOptions(vararg options: TextView) = options.forEach { WidgetUtils.setTextDrawable(it, null) }

fun WidgetUtils.tintDrawable(drawable: Drawable, color: Int) = drawable.setTintColor(color)

/**
 * Passing null clears the start icon, the same call applyDefaultSharingOptions makes for every
 * option.
 */
fun WidgetUtils.setDrawableStart(textView: TextView, drawable: Drawable?) = WidgetUtils.setTextDrawable(textView, drawable)
