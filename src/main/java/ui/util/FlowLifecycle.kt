package ui.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow

/**
 * The flow's current value as Compose state, collected only while the lifecycle owner is at
 * least started.
 */
@Composable
fun <T> StateFlow<T>.collectAsStateOnLifecycle(): State<T> = collectAsStateWithLifecycle()
