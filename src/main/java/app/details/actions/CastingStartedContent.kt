/*
 * Defines a stateless composable that shows a single status line: a 24 dp icon followed by the
 * casting-started text, both coloured with the theme's on-background colour. Outer padding comes
 * from the shared Dimens values, and the row takes the full available width.
 */
package app.details.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme2.Dimens
import app.theme2.LocalColors
import tv.app1001.android.R

/**
 * The outer row spreads its children with SpaceBetween, but it holds only one inner row, so the
 * content sits at the start.
 */
val CastingStartedContent: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(Dimens.horizontalPadding, Dimens.verticalPadding).fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description, so accessibility services read only the text
            // beside it.
            Icon(
                painter = painterResource(R.drawable.radio_button_approved),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnBackground,
            )
            // The 8 dp start padding keeps the text apart from the icon.
            Column(modifier = Modifier.padding(start = 8.dp)) {
                Text(
                    text = stringResource(R.string.castingStarted),
                    color = LocalColors.current.colorOnBackground,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}
