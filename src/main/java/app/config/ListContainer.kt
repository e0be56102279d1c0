/*
 * Turns the selected event into the look of a list screen. A null event gives a null
 * ListContainer. An event without a theme keeps its banner as header image but has null colours.
 * Theme fields are reused across roles: themeMainBgColor feeds the header, the icons and the
 * highlight, and the content text colours feed both the screen's texts and the rows' texts.
 */
package app.config

import app.container.ContainerEntity

/** A list screen's look, from the selected event: its header image and colours. */
data class ListContainer(val headerImage: String?, val colors: ListColors?) {
    /**
     * The factory is the only path from an event to a ListContainer, so every role below always
     * reads the same theme field.
     */
    companion object {
        /**
         * For example, an event with a banner URL and no theme gives ListContainer(bannerUrl,
         * null).
         */
        fun of(container: ContainerEntity?): ListContainer? = container?.let { event ->
            ListContainer(event.homeFeedBannerUrl, event.theme?.let { theme ->
                ListColors(
                    headerColor = theme.themeMainBgColor,
                    background = theme.themeContentBgColor,
                    surface = theme.themeContent10,
                    primaryText = theme.themeContentTextIcon,
                    secondaryText = theme.themeContentTextIconOpacity50,
                    icon = theme.themeMainBgColor,
                    border = theme.themeContent20,
                    itemTitle = theme.themeContentTextIcon,
                    itemSubtitle = theme.themeContentTextIconOpacity50,
                    itemBackground = theme.themeContentBgColor,
                    itemHighlight = theme.themeMainBgColor,
                    itemDetail = theme.themeMainColorTextIcon,
                )
            })
        }
    }
}

/** A list screen's colours (hex strings, as the event's theme gives them). */
data class ListColors(
    val headerColor: String?,
    val background: String?,
    val surface: String?,
    val primaryText: String?,
    val secondaryText: String?,
    val icon: String?,
    val border: String?,
    val itemTitle: String?,
    val itemSubtitle: String?,
    val itemBackground: String?,
    val itemHighlight: String?,
    val itemDetail: String?,
)
