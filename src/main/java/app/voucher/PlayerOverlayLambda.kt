/*
 * Wraps one ControlsOverlay call in a composable function object whose arguments are fixed at
 * construction. Session, input, auto-play and scrubbing arrive as plain snapshots rather than
 * states.
 */
package app.voucher

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.flow.dispatch.Dispatcher2
import app.player.ui.ControlsOverlay
import app.ui.content.ContentRepository

class PlayerOverlayLambda(
    private val modifier: Modifier,
    private val sessionStatus: Boolean,
    private val uiState: ScreenUiState,
    private val inputText: String,
    private val streamsState: StreamsState,
    private val repository: ContentRepository,
    private val navigator: Dispatcher2,
    private val actionHandler: StreamActionHandler,
    private val autoPlayEnabled: Boolean,
    private val isScrubbing: Boolean,
    private val selectedStreamIndex: Int,
    private val onDecisionLeft: () -> Unit,
    private val onDecisionRight: () -> Unit,
    private val onSessionStatusChange: (Boolean) -> Unit,
    private val onInputTextChange: (String) -> Unit,
    private val onAutoPlayChanged: (Boolean) -> Unit,
    private val dirty: Int,
    private val dirty1: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The incoming changed argument is ignored. Instead the stored dirty words go through
     * updateChangedFlags, with the lowest bit of the first word set. The fields are vals, so new
     * values only arrive with a newly built instance.
     */
    override fun invoke(composer: Composer, changed: Int) {
        ControlsOverlay(
            modifier,
            sessionStatus,
            uiState,
            inputText,
            streamsState,
            repository,
            navigator,
            actionHandler,
            autoPlayEnabled,
            isScrubbing,
            selectedStreamIndex,
            onDecisionLeft,
            onDecisionRight,
            onSessionStatusChange,
            onInputTextChange,
            onAutoPlayChanged,
            composer,
            updateChangedFlags(dirty or 1),
            updateChangedFlags(dirty1)
        )
    }
}
