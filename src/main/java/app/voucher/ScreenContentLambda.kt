/*
 * Holds one of two composable bodies, chosen by the constructor used. Kind 0 calls ContentScreen
 * with stored arguments, and kind 1 renders a SlotLayout whose content slot is wrapped with the
 * given SlotContentScope. Each constructor sets only its own fields, and invoke reads only those
 * of the current kind.
 */
package app.voucher

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.flow.dispatch.Dispatcher2
import app.player.ui.ContentScreen
import app.ui.components.SlotContentScope
import app.ui.components.SlotLayout
import app.ui.components.SlotLayoutConfig
import app.ui.content.ContentRepository
import app.ui.layout.SlotContentLambda

/**
 * kind is 1 for the slot-layout constructor and 0 for the ContentScreen constructor. The lateinit
 * fields of the other kind stay unset and throw if read.
 */
class ScreenContentLambda private constructor(
    // Selects which of the two bodies below this instance renders.
    private val kind: Int
) : Function2<Composer, Int, Unit> {

    // kind 0
    private lateinit var modifier: Modifier
    private lateinit var repository: ContentRepository
    private lateinit var navigator: Dispatcher2
    private lateinit var onBack: (Any?) -> Unit
    private lateinit var onRetry: (Any?) -> Unit
    private lateinit var title: String
    private lateinit var streamsState: StreamsState
    /**
     * dirty holds the change flags forwarded to ContentScreen. It defaults to 0 and is set only by
     * the kind 0 constructor.
     */
    private var dirty = 0

    // kind 1
    private var selectedIndex = 0
    /**
     * selectedIndex, header, navigation, actions, config and indicator go to SlotLayout as given.
     * content reaches it only through SlotContentLambda.
     */
    private lateinit var header: ComposableLambda
    private lateinit var navigation: ComposableLambda
    private lateinit var actions: ComposableLambda
    private lateinit var config: SlotLayoutConfig
    private lateinit var indicator: ComposableLambda
    private lateinit var content: ComposableLambda
    private lateinit var contentScope: SlotContentScope

    constructor(
        selectedIndex: Int,
        header: ComposableLambda,
        navigation: ComposableLambda,
        actions: ComposableLambda,
        config: SlotLayoutConfig,
        indicator: ComposableLambda,
        content: ComposableLambda,
        contentScope: SlotContentScope
    ) : this(1) {
        this.selectedIndex = selectedIndex
        this.header = header
        this.navigation = navigation
        this.actions = actions
        this.config = config
        this.indicator = indicator
        this.content = content
        this.contentScope = contentScope
    }

    constructor(
        modifier: Modifier,
        repository: ContentRepository,
        navigator: Dispatcher2,
        onBack: (Any?) -> Unit,
        onRetry: (Any?) -> Unit,
        title: String,
        streamsState: StreamsState,
        dirty: Int
    ) : this(0) {
        this.modifier = modifier
        this.repository = repository
        this.navigator = navigator
        this.onBack = onBack
        this.onRetry = onRetry
        this.title = title
        this.streamsState = streamsState
        this.dirty = dirty
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Kind 0 has no skip check and ignores the incoming flags. It forwards the stored
                // dirty word, with its lowest bit set, through updateChangedFlags.
                ContentScreen(
                    modifier,
                    repository,
                    navigator,
                    onBack,
                    onRetry,
                    title,
                    streamsState,
                    composer,
                    updateChangedFlags(dirty or 1)
                )
            }
            else -> {
                // Kind 1 masks only the two lowest flag bits, unlike the other lambdas. On a match
                // while skipping, it skips its group.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // composableLambda keeps one ComposableLambda instance for this key across
                    // recompositions and updates its block. SlotLayout therefore gets a stable
                    // wrapper around content and contentScope.
                    val wrappedContent = composableLambda(
                        composer,
                        433906483,
                        true,
                        SlotContentLambda(24, content, contentScope)
                    )
                    // The wrapped content goes into the fourth argument, between navigation and
                    // actions, which differs from the field order.
                    SlotLayout(
                        selectedIndex,
                        header,
                        navigation,
                        wrappedContent,
                        actions,
                        config,
                        indicator,
                        composer,
                        24576
                    )
                }
            }
        }
    }
}
