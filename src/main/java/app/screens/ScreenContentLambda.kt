/*
 * Renders a name and value pair: kind 0 draws TitleValueText, and any other kind draws
 * TitleWithDescription.
 */
package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import components.TitleValueText
import settings.TitleWithDescription

class ScreenContentLambda(val name: String, val value: String, val flags: Int, val kind: Int) : Function2<Composer, Int, Unit> {

    override operator fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Sets the lowest bit of the stored flags before updateChangedFlags; the changed
                // argument from the caller is never read.
                val changedFlags = updateChangedFlags(flags or 1)
                TitleValueText(name, value, composer, changedFlags)
            }
            else -> {
                val changedFlags = updateChangedFlags(flags or 1)
                TitleWithDescription(name, value, composer, changedFlags)
            }
        }
    }
}
