/*
 * Lays out a plain text page in Compose: an app bar whose back arrow calls [onUpPress], above a
 * scrolling column with a heading and the body text. The caller supplies all the strings, and the
 * composable keeps no state except the remembered scroll position.
 */
@file:JvmName("PageScreenKt")

package pages

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A CMS text page (terms, privacy, help): a bar with [sectionTitle] and back, then the page's [title] and its text. */
@Composable
fun PageContent(onUpPress: () -> Unit, title: String, contentText: String, sectionTitle: String) {
    Column(Modifier.fillMaxSize()) {
        // The bar sits outside the scrolling column, so it stays fixed while a long text scrolls
        // under it.
        TopAppBar(
            title = { Text(sectionTitle) },
            navigationIcon = { IconButton(onUpPress) { Icon(Icons.Filled.ArrowBack, "back") } },
        )
        // Padding comes after verticalScroll, so it pads the scrolled content and moves with it
        // rather than framing the viewport.
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.h6)
            // The 8dp top padding only separates the body from the heading above it.
            Text(contentText, Modifier.padding(top = 8.dp))
        }
    }
}
