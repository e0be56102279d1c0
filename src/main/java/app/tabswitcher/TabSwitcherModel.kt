/*
 * Bundles an optional container theme with the labels the tab switcher shows.
 */
package app.tabswitcher

import app.badge.Labels
import app.container.ContainerTheme

data class TabSwitcherModel(
    val config: ContainerTheme?,
    val translation: Labels,
)
