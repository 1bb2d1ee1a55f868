package app.details.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The details row's own favourite state: the value the last tap set, and whether a tap set it (FavoriteAndTelecomsLambda writes both). */
class ContentState(val favorite: MutableState<Boolean> = mutableStateOf(false), val changed: MutableState<Boolean> = mutableStateOf(false))
