/*
 * Routes one-argument calls to a fixed handler picked by caseIndex, so one class can serve as the
 * bound callback for player events, text-field key input, movie and show screen actions, HTTP
 * client setup, playback status reloads and cast time sync. The bound receiver holds the state and
 * is cast to the type each case needs. The argument p1 is cast to the event or action that case
 * expects, so pairing a case with the wrong argument fails with a ClassCastException. Most cases
 * return Done; key handling instead returns whether the key was consumed, and the network case
 * returns a newly built OkHttpClient. Several cases from 20 on fan one event out to every
 * PlaybackObserver in the delegate's listeners, in iteration order.
 */
package app.dispatch2

import android.view.KeyCharacterMap
import androidx.lifecycle.viewModelScope
import app.actions.IndexedAction
import app.cast.helpers.NetworkConfig
import app.collections.ListUtils
import app.common.Done
import app.coroutines.Launcher
import app.dispatch.SwitchRunnable
import app.editing.InsertTextCommand
import app.editing.TextValue
import app.flow.Flows
import app.flow.MappedFlow
import app.flowops.FlowTransform
import app.flowsteps.FlowStage
import app.flowsteps.StateSelector
import app.functions.UnaryFunction
import app.input.ButtonEvent
import app.input.KeyEvents
import app.live.sync.CastLiveTimeShift
import app.live.sync.CastTimeSource
import app.moviedetail.MovieAction
import app.moviedetail.MovieCancelAction
import app.moviedetail.MovieCloseAction
import app.moviedetail.MovieDetailViewModel
import app.moviedetail.MovieOpenAction
import app.moviedetail.MovieRefreshAction
import app.moviedetail.MovieShareAction
import app.moviedetail.MovieStartAction
import app.moviedetail.MovieStartTask
import app.moviedetail.MovieSyncAction
import app.moviedetail.MovieSyncTask
import app.navigation.Navigator
import app.network.NetworkHolder
import app.observers.PlaybackObserver
import app.playback.PlaybackStatus
import app.playback.PlaybackStatusHolder
import app.playback.PlaybackStatusState
import app.playback.StatusCombineTransform
import app.playback.StatusUpdateCollector
import player.events.PausedEvent
import player.events.PlayEvent
import player.events.PlayingEvent
import player.events.PlaylistTransitionData
import player.events.TimeChangedEvent
import app.player2.PlayerDelegate
import app.player2.PlayerImpl
import app.retry.RetryStep
import app.routes.RouteBlock
import app.routing.Navigation
import app.selection.PreparedSelection
import app.show.detail.DetailsViewModel
import app.show.detail.EpisodeTask
import app.show.detail.EpisodesCatchStep
import app.show.detail.EpisodesCollector
import app.show.detail.ShowAction
import app.show.detail.ShowDetailViewState
import app.show.detail.ShowEpisodeAction
import app.show.detail.ShowLoadMoreAction
import app.show.detail.ShowOpenAction
import app.show.detail.ShowRefreshAction
import app.show.detail.ShowSelectAction
import app.show.detail.ShowShareAction
import app.show.detail.ShowSyncAction
import app.show.detail.ShowSyncTask
import app.dispatch2.KeyInputController
import app.textlayout.TextRanges
import app.timesync.TimeSyncEvent
import app.ui.events.ViewEvent
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.internal.Util

/**
 * Bound function references whose behaviour is selected by [caseIndex].
 */
class FunctionDispatcher(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int,
    val caseIndex: Int
) : kotlin.jvm.internal.i_2(arity, flags, owner, receiver, name, signature), UnaryFunction {

    /**
     * Dispatches on caseIndex, which is fixed at construction. Any index not matched below,
     * including one above 28, falls to the else branch, which reports the end of playback to the
     * observers.
     */
    override fun invoke(p1: Any?): Any? {
        val done = Done
        when (caseIndex) {
            0 -> {
                // Cases 0 and 8 are identical. A time change reaches the tracker only when
                // host.tracker() returns one. Otherwise the event is dropped and Done is still
                // returned.
                val event = p1 as TimeChangedEvent
                val host = this.receiver as FlowHost
                val tracker = host.tracker()
                if (tracker != null) {
                    val task = TrackTimeChangedTask(tracker, event, null)
                    // Tracking runs in a coroutine launched on the host's scope, so this call
                    // returns before the tracker has seen the event.
                    Launcher.launch(host.scope, null, null, task, 3)
                }
                return done
            }
            1 -> {
                // Playlist transitions are handled entirely by the host's static helper; this case
                // only forwards the receiver and the event.
                FlowHost.handlePlaylistTransition(receiver as FlowHost, p1 as PlaylistTransitionData); return done
            }
            2 -> {
                val event = p1 as PlayingEvent
                val host = this.receiver as FlowHost
                // Positions from PlayingEvent are reported only after case 7 has set started, so
                // playing events that arrive earlier are ignored.
                if (host.started) {
                    host.reportPosition(event.time)
                }
                return done
            }
            3 -> {
                val host = this.receiver as FlowHost
                // Reads the position from the player's current-time state rather than from an
                // event. The cast admits null, and a null value is passed on to reportPosition as
                // is. Case 5 does the same.
                host.reportPosition(host.player.playbackState.currentTime.state.value as Double?)
                return done
            }
            // Cases 4 and 6 both end the host's session through finish.
            4 -> {
                (this.receiver as FlowHost).finish(); return done
            }
            5 -> {
                val host = this.receiver as FlowHost
                host.reportPosition(host.player.playbackState.currentTime.state.value as Double?)
                return done
            }
            6 -> {
                (this.receiver as FlowHost).finish(); return done
            }
            7 -> {
                val host = this.receiver as FlowHost
                val tracker = host.tracker()
                if (tracker != null) {
                    tracker.start()
                }
                // started is set even when there is no tracker, so case 2 begins reporting
                // positions from here on either way.
                host.started = true
                return done
            }
            8 -> {
                val event = p1 as TimeChangedEvent
                val host = this.receiver as FlowHost
                val tracker = host.tracker()
                if (tracker != null) {
                    val task = TrackTimeChangedTask(tracker, event, null)
                    Launcher.launch(host.scope, null, null, task, 3)
                }
                return done
            }
            9 -> {
                // Handles a hardware key for a text field. It returns true only when the key is
                // consumed, either as typed text or as a mapped editing command.
                val keyEvent = (p1 as ButtonEvent).keyEvent
                val controller = this.receiver as KeyInputController
                // Only key-down events whose character is not an ISO control character are treated
                // as typed text. Every other key skips straight to the key-mapping branch below.
                val command: InsertTextCommand?
                if (keyEvent.action == 0 && !Character.isISOControl(keyEvent.unicodeChar)) {
                    val deadKeys = controller.deadKeyCombiner
                    val unicodeChar = keyEvent.unicodeChar
                    // KeyCharacterMap marks a dead key by setting the COMBINING_ACCENT high bit in
                    // unicodeChar. Masking with 0x7fffffff keeps just the accent, which waits in
                    // the combiner for the next key.
                    val codePoint: Int?
                    if ((0x80000000.toInt() and unicodeChar) != 0) {
                        // a dead key: remember it and wait for the next character
                        deadKeys.pendingDeadKey = unicodeChar and 0x7fffffff
                        codePoint = null
                    } else {
                        val pending = deadKeys.pendingDeadKey
                        if (pending != null) {
                            deadKeys.pendingDeadKey = null
                            // getDeadChar returns 0 when the accent cannot combine with this
                            // character. In that case the plain character is inserted and the
                            // accent is dropped. The pending accent is cleared either way.
                            val deadChar = KeyCharacterMap.getDeadChar(pending, unicodeChar)
                            codePoint = if (deadChar == 0) unicodeChar else deadChar
                        } else {
                            codePoint = unicodeChar
                        }
                    }
                    // A dead key yields no command, so that key press falls through to the mapping
                    // branch instead of inserting anything.
                    command = if (codePoint != null) {
                        // appendCodePoint writes one or two UTF-16 chars, so a code point outside
                        // the Basic Multilingual Plane still becomes a single inserted character.
                        InsertTextCommand(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                    } else {
                        null
                    }
                } else {
                    command = null
                }
                val selectionState = controller.selectionState
                val editable = controller.editable
                val handled: Boolean
                if (command != null) {
                    // Typed text on a non-editable field is reported as unhandled, leaving the key
                    // for other handlers.
                    if (editable) {
                        controller.applyCommands(ListUtils.singleItem(command))
                        selectionState.cachedX = null
                        handled = true
                    } else {
                        handled = false
                    }
                } else if (KeyEvents.typeOf(keyEvent) == 2) {
                    // A mapped command that edits text is skipped on a non-editable field, while
                    // commands that do not edit text still run there.
                    val keyCommand = controller.keyMapping.map(keyEvent)
                    if (keyCommand != null && (!keyCommand.editsText || editable)) {
                        // consumed starts true and is handed to the action, which may clear it.
                        // Its final value becomes this case's result.
                        val consumed = Ref.BooleanRef()
                        consumed.element = true
                        val action = IndexedAction(keyCommand, 12, controller, consumed)
                        val layoutResult = controller.state.layoutResult()
                        val value = controller.value
                        val offsetMapping = controller.offsetMapping
                        // The action works on a PreparedSelection built from the current value,
                        // offset mapping, layout and selection. The controller's value stays
                        // untouched until the comparison below.
                        val prepared = PreparedSelection(value, offsetMapping, layoutResult, selectionState)
                        val text = prepared.text
                        action.invoke(prepared)
                        // onValueChange fires only when the selection or the text actually
                        // differs, so a command that changes nothing emits no new value.
                        if (!TextRanges.equal(prepared.selection, value.selection) || text != value.text) {
                            val newValue = TextValue.copyDefault(value, text, prepared.selection, 4)
                            controller.onValueChange.invoke(newValue)
                        }
                        val undoState = controller.undoState
                        // The undo state is told to snapshot next time after every mapped command
                        // that ran, whether or not it changed the text.
                        if (undoState != null) {
                            undoState.forceNextSnapshot = true
                        }
                        handled = consumed.element
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }
            10 -> {
                val action = p1 as MovieAction
                val viewModel = this.receiver as MovieDetailViewModel
                // Refresh, close, sync and cancel are matched by equality as single objects, while
                // start, open and share carry data and are matched by type. An action matching
                // none of them is ignored.
                if (action == MovieRefreshAction) {
                    viewModel.refresh()
                } else if (action is MovieStartAction) {
                    val scope = viewModel.viewModelScope
                    val movie = action.movie
                    // Starting a movie runs in viewModelScope, so the task is cancelled along with
                    // the view model.
                    Launcher.launch(scope, null, null, MovieStartTask(movie, viewModel, null), 3)
                } else if (action is MovieOpenAction) {
                    val id = action.item.id
                    // Open requests are posted by item id for whatever observes openRequests to
                    // act on.
                    viewModel.openRequests.post(id)
                } else if (action == MovieCloseAction) {
                    viewModel.close()
                } else if (action == MovieSyncAction) {
                    Launcher.launch(viewModel.viewModelScope, null, null, MovieSyncTask(viewModel, null), 3)
                } else if (action is MovieShareAction) {
                    val navigator = Navigation.navigator()
                    val movie = action.movie
                    // Sharing navigates through the global navigator with a route built from the
                    // movie, not through the view model.
                    val route = RouteBlock(movie, 16)
                    (navigator as Navigator).navigate(route)
                } else if (action == MovieCancelAction) {
                    // Cancel stops any pending job and clears the reference, so a second cancel
                    // does nothing.
                    val job = viewModel.pendingJob
                    if (job != null) {
                        job.cancel(null)
                    }
                    viewModel.pendingJob = null
                }
                return done
            }
            11 -> {
                // Builds a fresh client from the shared base client, so per-config settings do not
                // touch the base. The new Dispatcher gives this client its own request queue.
                val config = p1 as NetworkConfig?
                val clientConfig = (this.receiver as NetworkHolder).clientConfig
                val builder = (NetworkHolder.baseClient.value as OkHttpClient).newBuilder()
                builder.dispatcher(Dispatcher())
                (clientConfig.configure as UnaryFunction).invoke(builder)
                // A null config returns a client with only the base settings, the new dispatcher
                // and configure applied.
                if (config != null) {
                    val timeout = config.timeoutMillis
                    val fallback = 0L
                    // Long.MAX_VALUE is mapped to 0, which OkHttp treats as no timeout. For
                    // example, 30000 is passed as 30000 ms, and Long.MAX_VALUE is passed as 0.
                    if (timeout != null) {
                        val longValue = timeout.toLong()
                        builder.a(if (longValue == Long.MAX_VALUE) 0L else longValue, TimeUnit.MILLISECONDS)
                    }
                    val socketTimeout = config.socketTimeoutMillis
                    // The socket timeout follows the same rule, mapping Long.MAX_VALUE to 0 and
                    // passing any other value in milliseconds.
                    if (socketTimeout != null) {
                        val longValue = socketTimeout.toLong()
                        val millis = if (longValue == Long.MAX_VALUE) 0L else longValue
                        val unit = TimeUnit.MILLISECONDS
                        builder.b(millis, unit)
                        builder.y = Util.b("timeout", if (longValue != Long.MAX_VALUE) longValue else fallback, unit)
                    }
                }
                // Returns the new client rather than Done.
                return OkHttpClient(builder)
            }
            12 -> {
                val status = p1 as PlaybackStatus
                val holder = this.receiver as PlaybackStatusHolder
                // Only RELOAD does anything here; every other status returns Done with no effect.
                if (status == PlaybackStatus.RELOAD) {
                    // reset the state atomically before subscribing again
                    var stateFlow = holder.uiState
                    // The compare-and-set loop rereads uiState and retries until its swap to the
                    // initial copy succeeds, so a write made by another thread between the read
                    // and the swap is not silently overwritten.
                    do {
                        stateFlow = holder.uiState
                        val current = stateFlow.value
                    } while (!stateFlow.compareAndSet(current, PlaybackStatusState.copyDefault(PlaybackStatusState.INITIAL, null, null, 57)))
                    val contentId = holder.contentId
                    val source = holder.repository.observe(holder.sourceKey, contentId)
                    // The repository stream for this source and content is wrapped in RetryStep
                    // before StatusUpdateCollector applies its updates to the holder.
                    val retry = RetryStep(3, 2, null)
                    val retried = FlowTransform(source, retry)
                    val collector = StatusUpdateCollector(holder, null)
                    Flows.launchIn(FlowTransform(14, retried, collector), holder.viewModelScope)
                    // Two selected views of the same state flow are passed with availability to
                    // Flows.combine, where StatusCombineTransform works on their latest values.
                    val firstSelector = StateSelector(stateFlow, 5)
                    val firstFlow = MappedFlow(firstSelector, 4)
                    val secondSelector = StateSelector(stateFlow, 6)
                    val secondFlow = MappedFlow(secondSelector, 5)
                    val combiner = StatusCombineTransform(holder, null)
                    Flows.launchIn(Flows.combine(firstFlow, secondFlow, holder.availability, combiner), holder.viewModelScope)
                }
                return done
            }
            13 -> {
                val event = p1 as TimeSyncEvent
                val source = this.receiver as CastTimeSource
                // Cases 13 and 14 are identical: each copies the live offset from the synced
                // player state into the time source.
                source.liveOffset = event.playerState.liveOffset
                return done
            }
            14 -> {
                val event = p1 as TimeSyncEvent
                val source = this.receiver as CastTimeSource
                source.liveOffset = event.playerState.liveOffset
                return done
            }
            15 -> {
                // Cases 15 and 16 both defer to CastLiveTimeShift's static handler.
                CastLiveTimeShift.onPlayerState2(receiver as CastLiveTimeShift, p1 as TimeSyncEvent); return done
            }
            16 -> {
                CastLiveTimeShift.onPlayerState2(receiver as CastLiveTimeShift, p1 as TimeSyncEvent); return done
            }
            17 -> {
                val action = p1 as ShowAction
                val viewModel = this.receiver as DetailsViewModel
                // Follows the same pattern as case 10 for shows, adding selection and paging.
                // Object actions are matched by equality and data-carrying actions by type, and
                // anything else is ignored.
                if (action == ShowRefreshAction) {
                    viewModel.refresh()
                } else if (action is ShowEpisodeAction) {
                    val scope = viewModel.viewModelScope
                    val episode = action.episode
                    val show = action.show
                    // Starting an episode runs in viewModelScope with both the episode and its
                    // show.
                    Launcher.launch(scope, null, null, EpisodeTask(episode, viewModel, show, null), 3)
                } else if (action is ShowOpenAction) {
                    val id = action.item.id
                    viewModel.openRequests.post(id)
                } else if (action is ShowSelectAction) {
                    // Selection is applied directly on the view model, with no coroutine.
                    viewModel.select(action.selection)
                } else if (action == ShowSyncAction) {
                    Launcher.launch(viewModel.viewModelScope, null, null, ShowSyncTask(viewModel, null), 3)
                } else if (action is ShowShareAction) {
                    val navigator = Navigation.navigator()
                    val show = action.show
                    // Sharing navigates through the global navigator with a route built from the
                    // show.
                    val route = RouteBlock(show, 24)
                    (navigator as Navigator).navigate(route)
                } else if (action == ShowLoadMoreAction) {
                    val state = viewModel.viewState.value as ShowDetailViewState
                    val season = state.season
                    val seasonKey = DetailsViewModel.seasonKey(season)
                    // Loading more is skipped when the state reports no further pages or a load is
                    // already marked as running.
                    if (state.hasMore && !(viewModel.loading.value as Boolean)) {
                        viewModel.markLoading()
                        // Any earlier episodes job is cancelled before the next page starts, and
                        // the new job is stored so a later request can cancel it.
                        val job = viewModel.episodesJob
                        if (job != null) {
                            job.cancel(null)
                        }
                        val showId = season.showId
                        val reverseOrder = state.sortOrder.reverseOrder
                        // The next page is requested for the current season's show, using the
                        // season key and the sort order's reverse flag.
                        val episodes = viewModel.episodesRepository.load(state.nextPage, showId, seasonKey, reverseOrder)
                        val stage = FlowStage(episodes, 5)
                        // EpisodesCatchStep handles failures before EpisodesCollector applies the
                        // page to the season and key captured here.
                        val catchStep = EpisodesCatchStep(viewModel, null, 0)
                        val caught = FlowTransform(stage, catchStep)
                        val collector = EpisodesCollector(viewModel, season, seasonKey, null)
                        viewModel.episodesJob = Flows.launchIn(FlowTransform(14, caught, collector), viewModel.viewModelScope)
                    }
                }
                return done
            }
            18 -> {
                val event = p1 as ViewEvent
                val player = this.receiver as PlayerImpl
                val controls = player.controls
                // Cases 18 and 19 are identical. The work is posted to the player's handler
                // instead of run inline, so it runs on that handler's thread after this call
                // returns.
                val task = SwitchRunnable(player, 2, event, controls)
                player.handler.post(task)
                return done
            }
            19 -> {
                val event = p1 as ViewEvent
                val player = this.receiver as PlayerImpl
                val controls = player.controls
                val task = SwitchRunnable(player, 2, event, controls)
                player.handler.post(task)
                return done
            }
            20 -> {
                // Tells every observer that playback started.
                val iterator = ((this.receiver as PlayerDelegate).listeners as Iterable<*>).iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as PlaybackObserver).onStart()
                }
                return done
            }
            21 -> {
                val iterator = ((this.receiver as PlayerDelegate).listeners as Iterable<*>).iterator()
                while (iterator.hasNext()) {
                    // nothing to notify; each entry is only checked
                    iterator.next() as PlaybackObserver
                }
                return done
            }
            22 -> {
                val event = p1 as PausedEvent
                // Passes the paused position to each observer.
                val iterator = ((this.receiver as PlayerDelegate).listeners as Iterable<*>).iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as PlaybackObserver).onPaused(event.time)
                }
                return done
            }
            23 -> {
                val event = p1 as PlayEvent
                val delegate = this.receiver as PlayerDelegate
                val iterator = (delegate.listeners as Iterable<*>).iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next() as PlaybackObserver
                    // While durationPending is set, each listener gets the player's duration
                    // instead of onPlay for this pass. The flag is cleared only after the loop. So
                    // with two listeners, the first PlayEvent gives both of them onDuration and
                    // the next PlayEvent gives both of them onPlay.
                    if (delegate.durationPending) {
                        listener.onDuration(delegate.player.duration)
                        continue
                    }
                    listener.onPlay(event.time)
                }
                delegate.durationPending = false
                return done
            }
            24 -> {
                val event = p1 as PlayingEvent
                // Passes the playing position to each observer.
                val iterator = ((this.receiver as PlayerDelegate).listeners as Iterable<*>).iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as PlaybackObserver).onPlaying(event.time)
                }
                return done
            }
            25 -> {
                // Tells every observer that the player is ready.
                val iterator = ((this.receiver as PlayerDelegate).listeners as Iterable<*>).iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as PlaybackObserver).onReady()
                }
                return done
            }
            26 -> {
                val iterator = ((this.receiver as PlayerDelegate).listeners as Iterable<*>).iterator()
                while (iterator.hasNext()) {
                    // nothing to notify; each entry is only checked
                    iterator.next() as PlaybackObserver
                }
                return done
            }
            27 -> {
                val iterator = ((this.receiver as PlayerDelegate).listeners as Iterable<*>).iterator()
                while (iterator.hasNext()) {
                    // nothing to notify; each entry is only checked
                    iterator.next() as PlaybackObserver
                }
                return done
            }
            28 -> {
                // Time changes go to the delegate's time tracker rather than to the observers.
                val event = p1 as TimeChangedEvent
                (this.receiver as PlayerDelegate).timeTracker.onTimeChanged(event)
                return done
            }
            else -> {
                // Tells every observer that playback has ended; this branch serves every index
                // that no case above matches.
                val iterator = ((this.receiver as PlayerDelegate).listeners as Iterable<*>).iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as PlaybackObserver).onEnd()
                }
                return done
            }
        }
    }
}
