/*
 * Supplies a new MutableState<Boolean>, starting at false, on every call.
 */
package app.startup.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object MutableBooleanStateFactory : () -> MutableState<Boolean> {
    override operator fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
