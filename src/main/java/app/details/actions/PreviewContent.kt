/*
 * Provides two empty composable lambdas with receivers that render nothing.
 */
package app.details.actions

import androidx.compose.runtime.Composable

val PreviewContent: @Composable C.v_2.() -> Unit = {}

val EmptyContent: @Composable C.l0_2.() -> Unit = {}
