/*
 * Builds one of thirty components from a single injected provider, chosen by the caseIndex fixed
 * at construction. Each get() reads the provider once, casts the value to the type its branch
 * expects and constructs a new object, so nothing is cached here. Most branches pass that value
 * straight to one constructor. The VAST loader branch and the action dispatcher branch first build
 * a small object graph. Several results are the types that ComponentProvider2 takes as inputs, and
 * some branches here feed each other. Any index outside 0 to 28 falls to the else branch.
 */
package app.di

import adqueue.AdQueueObserver
import ads.AdItemFactory
import ads.AdItemQueue
import ads.AdPlayerEventEmitter
import ads.AdSchedule
import ads.VolumeObserver
import android.content.Context
import assets.AssetLoader
import player.audio.CastAudioTrackManager
import player.audio.TrackSelectionManager
import app.cast2.CastControl
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.buffer.BufferConfig
import coroutines.AdCoroutineScope
import coroutines.ChildCoroutineScope
import deficiencies.DeficiencyFactory
import deficiencies.DeficiencyMessageProvider
import disabled.DisabledEventService
import disabled.DisabledTimeService
import eventbus.EventEmitter
import app.player6.ExoPlayerWrapper
import ads.ima.ImaAdEventRelayProvider
import images.ImageLoader
import inject.DependencyProvider
import macros.VastMacroProvider
import mediasource.VastResponseHandler
import metadata.MetadataTracker
import nativeads.MacroValueSource
import network.NetworkInfo
import parserstate.ParserState
import parsing.ParserAdapter
import app.playback4.PlayerApi
import playback.PlayerSettings
import playerstate.PlayerTrackSource
import polling.NetworkObserver
import polling.SourceRefreshController
import recording.ActionRecorder
import refresh.SourceRefreshScheduler
import schedule.EventScheduleSource
import scope.RootScope
import app.player.actions.ActionDispatcher
import app.player.actions.PlaybackStateReducer
import app.player.actions.PlayerAction
import app.player.actions.PlayerCommand
import store.PlayerStore
import app.player.actions.SetForwardTargetBufferLevel
import app.player.actions.SetRestartThreshold
import app.player.actions.SetStartupThreshold
import subtitles.SubtitleTrackController
import text.WebVttDecoder
import app.thumbnail2.WebVttThumbnailParser
import app.live.sync.CastTimeSource
import app.live.sync.PlaybackTimeSource
import app.live.sync.PlayerSeekHelper
import app.live.sync.SeekService
import timeline.TimeService
import trackselection.TrackSelectorConfigProvider
import trackselection.TrackSelectorSettingsProvider
import ads.async.VastLoader
import vastparser.VastParserSet
import vr.render.VrRenderer
import xml.XmlNodeParser

// Builds the component selected by caseIndex from a single dependency.
public class DependentFactory(private val dependency: DependencyProvider<*>, private val caseIndex: Int) :
    DependencyProvider<Any> {
    /**
     * A provider value of the wrong type, or null, makes the cast fail, so the provider must match
     * the type named in the branch for caseIndex.
     */
    override fun get(): Any {
        when(caseIndex) {
            // The VrRendererHolder built here is the type that ComponentProvider2's branch 0 takes
            // from its third provider.
            0 -> {
                val a = this.dependency.get() as VrRenderer
                return VrRendererHolder(a)
            }
            1 -> {
                val a = this.dependency.get() as AssetLoader
                return ImageLoader(a)
            }
            2 -> {
                val i = this.dependency.get() as WebVttDecoder
                return WebVttThumbnailParser(i)
            }
            3 -> {
                val e = this.dependency.get() as EventScheduleSource
                return MetadataTracker(e)
            }
            4 -> {
                val j = this.dependency.get() as PlayerApi
                return PlayerTrackSource(j)
            }
            5 -> {
                val g = this.dependency.get() as CastControl
                return CastTimeSource(g)
            }
            6 -> {
                val exoPlayer = this.dependency.get() as ExoPlayerWrapper
                return PlaybackTimeSource(exoPlayer)
            }
            7 -> {
                val a = this.dependency.get() as TrackSelectionManager
                return PlayerSeekHelper(a)
            }
            8 -> {
                val v = this.dependency.get() as PlayerStore
                return SeekService(v)
            }
            // Takes the SourceRefreshScheduler type that ComponentProvider2's branch 8 builds.
            9 -> {
                val b = this.dependency.get() as SourceRefreshScheduler
                return SourceRefreshController(b)
            }
            10 -> {
                val a = this.dependency.get() as NetworkInfo
                return NetworkObserver(a)
            }
            11 -> {
                val c = this.dependency.get() as EventEmitter
                return AdPlayerEventEmitter(c)
            }
            12 -> {
                val c = this.dependency.get() as EventEmitter
                return VolumeObserver(c)
            }
            13 -> {
                val c = this.dependency.get() as EventEmitter
                return AdSchedule(c)
            }
            14 -> {
                val a = this.dependency.get() as MacroValueSource
                return VastMacroProvider(a)
            }
            15 -> {
                val config = this.dependency.get() as PlayerConfig
                return TrackSelectorConfigProvider(config)
            }
            16 -> {
                val settings = this.dependency.get() as PlayerSettings
                return TrackSelectorSettingsProvider(settings)
            }
            // The ImaAdEventRelayProvider built here is the type that ComponentProvider2's branch
            // 14 takes as its third value.
            17 -> {
                val a = this.dependency.get() as AdCoroutineScope
                return ImaAdEventRelayProvider(a)
            }
            18 -> {
                val r = this.dependency.get() as AdItemQueue
                return AdQueueObserver(r)
            }
            // Cases 19 and 20 chain: DeficiencyFactory takes the DeficiencyMessageProvider type
            // that case 20 builds from a Context.
            19 -> {
                val d = this.dependency.get() as DeficiencyMessageProvider
                return DeficiencyFactory(d)
            }
            20 -> {
                val context = this.dependency.get() as Context
                return DeficiencyMessageProvider(context)
            }
            // AdItemFactory takes the AdSchedule type that case 13 builds from an EventEmitter.
            21 -> {
                val a = this.dependency.get() as AdSchedule
                return AdItemFactory(a)
            }
            // Builds the parser graph in dependency order: h must exist before l and h3, which
            // both take it. The ParserState d is shared by l, h3, parserSet and the loader, while
            // d2 and b go only into h. The parser j feeds b2, parserSet and the loader, and j2
            // goes only to the loader.
            22 -> {
                val b = this.dependency.get() as VastMacroProvider
                val j = XmlNodeParser(5)
                val b2 = ParserAdapter(j)
                val j2 = XmlNodeParser(3)
                val d = ParserState()
                val d2 = ParserState()
                val h = androidx.dynamicanimation.animation.h_2(12, d2, b)
                val l = VastResponseHandler(d, h)
                val h3 = androidx.dynamicanimation.animation.h_2(d, b2, h)
                val b3 = ParserAdapter(h3)
                val parserSet = VastParserSet(b2, h, d, b3, l, j)
                // The VastLoader built here is the type that ComponentProvider2's branch 12 takes
                // from its second provider.
                return VastLoader(j2, d, h, l, parserSet, j)
            }
            // Builds an ActionDispatcher backed by a PlaybackStateReducer and an ActionRecorder.
            // It then dispatches three commands built from config2.k, so the dispatcher is
            // returned with them already dispatched.
            23 -> {
                val config2 = this.dependency.get() as PlayerConfig
                val k: BufferConfig = config2.k
                val injector = k.a
                val a = injector.a
                val config = config2.c
                val b3 = config.b
                val k2 = ActionRecorder(100, b3)
                val g = PlaybackStateReducer(k2)
                val dispatcher = ActionDispatcher(g)
                val f = SetForwardTargetBufferLevel(a)
                val restartThreshold = SetRestartThreshold(k.b)
                val startup = k.c
                val jm = SetStartupThreshold(startup)
                val nS: Array<PlayerCommand> = arrayOf<PlayerCommand>(f, restartThreshold, jm)
                // Commands are dispatched in array order: forward target level, then restart
                // threshold, then startup threshold. The loop bound 3 matches the array size, so
                // adding a command also needs the bound raised.
                for (i in 0 until 3) {
                        val n = nS[i]
                        dispatcher.dispatch(n)
                }
                return dispatcher
            }
            24 -> {
                val a = this.dependency.get() as RootScope
                return ChildCoroutineScope(a)
            }
            25 -> {
                val c = this.dependency.get() as EventEmitter
                return DisabledEventService()
            }
            26 -> {
                val f = this.dependency.get() as TimeService
                return DisabledTimeService()
            }
            27 -> {
                val settings = this.dependency.get() as PlayerSettings
                return TrackSelectionManager(settings)
            }
            28 -> {
                val store = this.dependency.get() as PlayerAction
                return CastAudioTrackManager()
            }
            else -> {
                // Any caseIndex outside 0 to 28, negatives included, builds a
                // SubtitleTrackController from a PlayerApi.
                val playerApi = this.dependency.get() as PlayerApi
                return SubtitleTrackController(playerApi)
            }
        }

    }
}
