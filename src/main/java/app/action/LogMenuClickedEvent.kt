/*
 * Event that carries the top-level navigation item whose menu click should be logged.
 */
package app.action

import app.api.TopLevelNavigationItem

data class LogMenuClickedEvent(
    val item: TopLevelNavigationItem
) : FlowEvent
