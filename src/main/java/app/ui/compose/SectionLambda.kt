/*
 * Small header composables: a back button, and a My List label that uses it as its navigation
 * icon.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.download.ui.BackButton
import app.download.ui.DetailsLabel
import tv.app1001.android.R

@Composable
fun BackButtonSection(onBack: () -> Unit) {
    BackButton(onBack)
}

@Composable
fun MyListSection(onBack: () -> Unit) {
    // The title comes from a localized string resource.
    val title = stringResource(R.string.myList)
    DetailsLabel(
        modifier = Modifier,
        navigationIcon = { BackButtonSection(onBack) },
        title = title
    )
}
