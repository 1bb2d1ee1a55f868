/*
 * Composable lambda object whose loosely typed value and modifier fields are cast according to
 * mode. Mode 0 draws a logo image from a String and a Modifier. Mode 1 draws a download item row
 * from a DownloadItemShow and a callback. Any other mode draws a maintenance info item from a
 * String and a SettingsActionHandler.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app1001.common.domain.model.download.DownloadItemShow
import app.settings3.SettingsActionHandler
import app.flow5.MaintenanceComposables

class ShowContentLambda(
    val value: Any?,
    val size: Float,
    val modifier: Any?,
    val changed: Int,
    val mode: Int
) : Function2<Composer, Int, Unit> {

    // The last argument is not used; this form always selects the info item.
    constructor(changed: Int, text: String, size: Float, handler: SettingsActionHandler, flags: Int) :
        this(text, size, handler, changed, 2)

    /**
     * A mode that does not match the stored types throws ClassCastException here, not at
     * construction. The info-item branch passes the raw changed value first and fixed flags of 1.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, force: Int) {
        when (mode) {
            0 -> app.ui.compose2.PlanComponents.LogoImage(value as String, size, modifier as Modifier, composer, updateChangedFlags(changed or 1))
            1 -> app.ui.download.DownloadItemRow.DownloadItemRow(value as DownloadItemShow, size, modifier as (Any?) -> Unit, composer, updateChangedFlags(changed or 1))
            else -> MaintenanceComposables.InfoItem(changed, value as String, size, modifier as SettingsActionHandler, composer, updateChangedFlags(1))
        }
    }
}
