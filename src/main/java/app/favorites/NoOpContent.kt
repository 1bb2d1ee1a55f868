package app.favorites

import androidx.compose.runtime.Composable

// Composable content that renders nothing.
val NoOpContent: @Composable () -> Unit = {}
