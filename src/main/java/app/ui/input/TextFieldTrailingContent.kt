package app.ui.input

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import tv.app1001.android.R

/**
 * Written for the first commit's app/ui/phone/PhoneNumberField, whose field ends with it: while the field holds
 * text, a button that empties it. The variant is kept as the caller gives it (its one caller gives 1).
 */
class TextFieldTrailingContent(
    private val variant: Int,
    private val value: TextFieldValue,
    private val onValueChange: (TextFieldValue) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (value.text.isNotEmpty()) {
            IconButton(onClick = { onValueChange(TextFieldValue("")) }) {
                Icon(Icons.Default.Close, stringResource(R.string.close))
            }
        }
    }
}
