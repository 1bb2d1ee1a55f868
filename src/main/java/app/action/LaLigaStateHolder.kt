package app.action

import app1001.common.domain.model.mika.assets.MatchItem
import kotlinx.coroutines.flow.StateFlow

/** The content the rating prompt is for, as the rating jobs read it: [LaLigaState.match]'s id is the rating session the player marked. */
class LaLigaStateHolder(val flow: StateFlow<LaLigaState>)

data class LaLigaState(val match: MatchItem = MatchItem())
