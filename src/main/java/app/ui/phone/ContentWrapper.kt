/*
 * Wraps six captured values in a composable function object that, when invoked, renders
 * countryListContent from enabled, items, onSelect, onDismiss and selected.
 */
package app.ui.phone

import androidx.compose.runtime.Composable
import app.country.CountryData
import app.ui.appinit.countryListContent

/**
 * Renders the country list content with the captured parameters.
 */
class ContentWrapper(
    private val variant: Int,
    private val enabled: Boolean,
    private val items: List<CountryData>,
    private val onSelect: (CountryData) -> Unit,
    private val onDismiss: () -> Unit,
    private val selected: CountryData?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (variant) {
            // Arguments are passed by position, so their order must match countryListContent's
            // parameter order.
            0 -> countryListContent(
                enabled,
                items,
                onSelect,
                onDismiss,
                selected
            )
            else -> countryListContent(
                enabled,
                items,
                onSelect,
                onDismiss,
                selected
            )
        }
    }
}
