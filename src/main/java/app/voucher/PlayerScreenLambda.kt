/*
 * Packs three different composable bodies into one function object, chosen by the constructor
 * used. Kind 0 draws either the error screen or a gradient-backed ControlsOverlay wired to
 * MutableState fields. Kind 1 lays out the full player box over a BitmovinPlayerActivity, and kind
 * 2 renders PlayerControls from a PlayerViewModel. Each constructor fills only its own group of
 * lateinit fields, and invoke reads only the group for the current kind. State objects are read
 * through .value inside invoke, so their changes are observed by that composition.
 */
package app.voucher

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.flow.dispatch.Dispatcher2
import app.player.actions.ActivityActionLambda
import app.player.config.ControlsConfig
import app.player.content.PlayerContentLambda
import app.player.control.PlayerController
import app.player.controls.PlayerControls
import app.player.model.PlayerViewModel
import app.player.notice.NoticeBanner
import app.player.state.PlayerUiState
import app.player.ui.ControlsOverlay
import app.player.ui.ErrorContent
import app.theme.currentAppColors
import app.ui.brush.gradientBrush
import app.ui.content.ContentRepository
import app.ui.icons.backIcon
import mobile.feature.player.brightcove.BitmovinPlayerActivity

/**
 * kind is fixed by the delegating constructor call: 0 for the ScreenUiState constructor, 1 for the
 * activity constructor and 2 for the view-model constructor.
 */
class PlayerScreenLambda private constructor(
    // Selects which of the three bodies below this instance renders.
    private val kind: Int
) : Function2<Composer, Int, Unit> {

    // kind 0
    private lateinit var uiState: ScreenUiState
    /**
     * Given to ErrorContent as its action when uiState.isError is set. LazyItemLambda passes its
     * onWatchlist here.
     */
    private lateinit var onErrorAction: () -> Unit
    private lateinit var streamsState: StreamsState
    private lateinit var repository: ContentRepository
    private lateinit var navigator: Dispatcher2
    private lateinit var actionHandler: StreamActionHandler
    private lateinit var onDecisionLeft: () -> Unit
    private lateinit var onDecisionRight: () -> Unit
    /**
     * All four MutableState fields are read in kind 0. The first three also get remembered setters
     * so ControlsOverlay can write them, while isScrubbing is passed only as a value.
     */
    private lateinit var sessionStatus: MutableState<Boolean>
    private lateinit var inputText: MutableState<String>
    private lateinit var autoPlayEnabled: MutableState<Boolean>
    private lateinit var isScrubbing: MutableState<Boolean>

    // kind 1
    private lateinit var activity: BitmovinPlayerActivity
    private lateinit var onPlayerReady: () -> Unit
    private lateinit var onPlayerError: () -> Unit
    private lateinit var onSurfaceTap: () -> Unit
    /**
     * playerState is read twice per pass for the notice banner text. It, overlayState, player and
     * both track states are otherwise only handed to PlayerContentLambda.
     */
    private lateinit var playerState: MutableState<PlayerUiState>
    private lateinit var title: State<String>
    /**
     * bottomPadding lifts the title up from the bottom edge of the box.
     */
    private lateinit var bottomPadding: State<Dp>
    private lateinit var showBackButton: State<Boolean>
    private lateinit var overlayState: MutableState<*>
    private lateinit var player: PlayerController
    private lateinit var primaryTrackState: State<*>
    private lateinit var secondaryTrackState: State<*>

    // kind 2
    private lateinit var viewModel: PlayerViewModel
    /**
     * controlsVisible and progress go to PlayerControls as state objects, not as their values.
     */
    private lateinit var controlsVisible: MutableState<*>
    private lateinit var progress: MutableState<*>
    private lateinit var onBackClick: () -> Unit
    private lateinit var onPlayPauseClick: () -> Unit
    private lateinit var onForwardClick: () -> Unit
    private lateinit var onRewindClick: () -> Unit
    private lateinit var onSettingsClick: () -> Unit
    private lateinit var onSubtitlesClick: () -> Unit
    private lateinit var onQualityClick: () -> Unit
    private lateinit var onSeek: (Any?) -> Unit
    private lateinit var onSeekFinished: (Any?) -> Unit

    /**
     * Any lateinit field outside the chosen kind stays unset, and reading one throws
     * UninitializedPropertyAccessException. This is why each branch of invoke touches only its own
     * group.
     */
    constructor(
        uiState: ScreenUiState,
        onErrorAction: () -> Unit,
        streamsState: StreamsState,
        repository: ContentRepository,
        navigator: Dispatcher2,
        actionHandler: StreamActionHandler,
        onDecisionLeft: () -> Unit,
        onDecisionRight: () -> Unit,
        sessionStatus: MutableState<Boolean>,
        inputText: MutableState<String>,
        autoPlayEnabled: MutableState<Boolean>,
        isScrubbing: MutableState<Boolean>
    ) : this(0) {
        this.uiState = uiState
        this.onErrorAction = onErrorAction
        this.streamsState = streamsState
        this.repository = repository
        this.navigator = navigator
        this.actionHandler = actionHandler
        this.onDecisionLeft = onDecisionLeft
        this.onDecisionRight = onDecisionRight
        this.sessionStatus = sessionStatus
        this.inputText = inputText
        this.autoPlayEnabled = autoPlayEnabled
        this.isScrubbing = isScrubbing
    }

    constructor(
        viewModel: PlayerViewModel,
        controlsVisible: MutableState<*>,
        progress: MutableState<*>,
        onBackClick: () -> Unit,
        onPlayPauseClick: () -> Unit,
        onForwardClick: () -> Unit,
        onRewindClick: () -> Unit,
        onSettingsClick: () -> Unit,
        onSubtitlesClick: () -> Unit,
        onQualityClick: () -> Unit,
        onSeek: (Any?) -> Unit,
        onSeekFinished: (Any?) -> Unit
    ) : this(2) {
        this.viewModel = viewModel
        this.controlsVisible = controlsVisible
        this.progress = progress
        this.onBackClick = onBackClick
        this.onPlayPauseClick = onPlayPauseClick
        this.onForwardClick = onForwardClick
        this.onRewindClick = onRewindClick
        this.onSettingsClick = onSettingsClick
        this.onSubtitlesClick = onSubtitlesClick
        this.onQualityClick = onQualityClick
        this.onSeek = onSeek
        this.onSeekFinished = onSeekFinished
    }

    constructor(
        activity: BitmovinPlayerActivity,
        onPlayerReady: () -> Unit,
        onPlayerError: () -> Unit,
        onSurfaceTap: () -> Unit,
        playerState: MutableState<PlayerUiState>,
        title: State<String>,
        bottomPadding: State<Dp>,
        showBackButton: State<Boolean>,
        overlayState: MutableState<*>,
        player: PlayerController,
        primaryTrackState: State<*>,
        secondaryTrackState: State<*>
    ) : this(1) {
        this.activity = activity
        this.onPlayerReady = onPlayerReady
        this.onPlayerError = onPlayerError
        this.onSurfaceTap = onSurfaceTap
        this.playerState = playerState
        this.title = title
        this.bottomPadding = bottomPadding
        this.showBackButton = showBackButton
        this.overlayState = overlayState
        this.player = player
        this.primaryTrackState = primaryTrackState
        this.secondaryTrackState = secondaryTrackState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Each branch first checks the masked change flags. On a match while the composer is
        // skipping, it skips the group and returns before reading any field.
        when (kind) {
            0 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The two branches sit in replaceable groups with different keys, so switching
                // between error and content replaces the earlier slots instead of reusing them.
                if (uiState.isError) {
                    composer.startReplaceableGroup(-1563442959)
                    // A null errorCode is shown as 0.
                    ErrorContent(Modifier.fillMaxSize(), uiState.errorCode ?: 0, onErrorAction, composer, 6)
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(-1562988499)
                    val modifier = Modifier.fillMaxHeight(1.0f).fillMaxWidth(1.0f)
                    // There are four gradient stops: background, background at half alpha, then
                    // surface twice.
                    val topColor = currentAppColors(composer).background
                    val fadedColor = currentAppColors(composer).background.copy(alpha = 0.5f)
                    val bottomColor = currentAppColors(composer).surface
                    val lastColor = currentAppColors(composer).surface
                    val backgroundModifier =
                        modifier.background(gradientBrush(listOf(topColor, fadedColor, bottomColor, lastColor)))
                    // Reading .value here subscribes this composition to all four states, so any
                    // write to them recomposes the kind 0 body.
                    val sessionStatusValue = sessionStatus.value
                    val inputTextValue = inputText.value
                    val autoPlayValue = autoPlayEnabled.value
                    val isScrubbingValue = isScrubbing.value

                    composer.startReplaceableGroup(919468080)
                    // On the first composition rememberedValue returns Composer.Empty, so a
                    // StateSetterLambda is built and stored. Later passes reuse it, which keeps
                    // the callback instance the same across recompositions.
                    var sessionStatusSetter = composer.rememberedValue()
                    if (sessionStatusSetter === Composer.Empty) {
                        sessionStatusSetter = StateSetterLambda(sessionStatus, 2)
                        composer.updateRememberedValue(sessionStatusSetter)
                    }
                    composer.endReplaceableGroup()

                    composer.startReplaceableGroup(919470356)
                    var inputTextSetter = composer.rememberedValue()
                    if (inputTextSetter === Composer.Empty) {
                        inputTextSetter = StateSetterLambda(inputText, 3)
                        composer.updateRememberedValue(inputTextSetter)
                    }
                    composer.endReplaceableGroup()

                    // Each remember block has its own group key, which keeps the three stored
                    // setters in separate slots.
                    composer.startReplaceableGroup(919472820)
                    var autoPlaySetter = composer.rememberedValue()
                    if (autoPlaySetter === Composer.Empty) {
                        autoPlaySetter = StateSetterLambda(autoPlayEnabled, 4)
                        composer.updateRememberedValue(autoPlaySetter)
                    }
                    composer.endReplaceableGroup()

                    // The remembered values come back typed Any?, hence the unchecked casts to the
                    // callback types. The stream index is taken from uiState rather than from a
                    // field.
                    ControlsOverlay(
                        backgroundModifier,
                        sessionStatusValue,
                        uiState,
                        inputTextValue,
                        streamsState,
                        repository,
                        navigator,
                        actionHandler,
                        autoPlayValue,
                        isScrubbingValue,
                        uiState.selectedStreamIndex,
                        onDecisionLeft,
                        onDecisionRight,
                        sessionStatusSetter as (Boolean) -> Unit,
                        inputTextSetter as (String) -> Unit,
                        autoPlaySetter as (Boolean) -> Unit,
                        composer,
                        1769984,
                        224256
                    )
                    composer.endReplaceableGroup()
                }
            }
            1 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Builds a box-style layout node by hand with top-start alignment and fillMaxSize.
                // It uses the same create-or-reuse and Updater sequence as kind 0's column, and
                // endNode closes it after the last child.
                val fillMaxSize = Modifier.fillMaxSize()
                val topStart = Alignment.TopStart
                val measurePolicy = maybeCachedBoxMeasurePolicy(topStart, false)
                val compositeKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(fillMaxSize)
                val factory = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                // BoxScopeInstance supplies align for the children, since no Box content lambda is
                // in scope here.
                val boxScope = BoxScopeInstance

                // Children are placed in this order, and later ones draw over earlier ones: video
                // surface, title, gesture layer, back icon, player content, notice banner. The
                // gesture layer therefore covers the video and title but sits under the back icon.
                activity.VideoSurface(onPlayerReady, onPlayerError, fillMaxSize, composer, 4534)
                // title and bottomPadding are read as state values, so a change to either
                // recomposes this box.
                val titleText = title.value
                activity.PlayerTitle(
                    512,
                    composer,
                    with(boxScope) { Modifier.fillMaxWidth(1.0f).align(Alignment.BottomCenter) }
                        .padding(bottom = bottomPadding.value),
                    titleText
                )
                activity.GestureLayer(onSurfaceTap, fillMaxSize, composer, 566)

                // The keyed group holds the back icon only while showBackButton is true. Its click
                // runs ActivityActionLambda on the activity.
                composer.startReplaceableGroup(-949964685)
                if (showBackButton.value) {
                    Icon(
                        backIcon(),
                        "",
                        with(boxScope) { Modifier.align(topStart) }
                            .padding(start = 12.dp, top = 20.dp)
                            .clickable(onClick = ActivityActionLambda(activity, 0)),
                        0L,
                        composer,
                        48,
                        8
                    )
                }
                composer.endReplaceableGroup()

                // Player content is always laid out left to right, whatever direction the
                // surrounding composition uses.
                CompositionLocalProvider(
                    LocalLayoutDirection provides LayoutDirection.Ltr,
                    composableLambda(
                        composer,
                        2078048696,
                        true,
                        PlayerContentLambda(
                            overlayState,
                            playerState,
                            player,
                            primaryTrackState,
                            secondaryTrackState,
                            7
                        )
                    ),
                    composer,
                    56
                )
                // The banner reads noticeTitle and noticeBody from the current playerState value,
                // so a new PlayerUiState updates it.
                NoticeBanner(
                    playerState.value.noticeTitle,
                    playerState.value.noticeBody,
                    with(boxScope) { Modifier.align(Alignment.TopCenter) },
                    composer,
                    0
                )
                composer.endNode()
            }
            else -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The config is cast to ControlsConfig, and any other type throws
                // ClassCastException here.
                val controlsConfig = viewModel.controlsConfig as ControlsConfig
                // PlayerControls receives the states themselves rather than their values, so
                // reading them is left to it.
                PlayerControls(
                    controlsVisible,
                    progress,
                    Modifier,
                    onBackClick,
                    onPlayPauseClick,
                    onForwardClick,
                    onRewindClick,
                    onSettingsClick,
                    onSubtitlesClick,
                    onQualityClick,
                    onSeek,
                    onSeekFinished,
                    controlsConfig,
                    composer,
                    920325504,
                    0
                )
            }
        }
    }
}
