/*
 * Pairs a tab title with the action its click runs.
 */
package app.ui.components

data class TabItemSpecification(
    val tabTitle: String,
    val onTabClick: () -> Unit
)
