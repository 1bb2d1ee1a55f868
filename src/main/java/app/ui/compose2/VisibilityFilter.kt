package app.ui.compose2

import app.support.util.Visibility

/**
 * Accepts every value except [Visibility.Hidden].
 */
val VisibilityFilter = { it: Visibility -> it != Visibility.Hidden }
