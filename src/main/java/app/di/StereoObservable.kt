/*
 * Implements a property delegate whose side effects depend on an integer change kind fixed at
 * construction, applying them to an untyped owner that is cast to the class each kind expects.
 * beforeChange can veto only for the descriptors kind. afterChange posts a stereo event, forwards
 * old and new values to a range or view-group callback, notifies a sources listener, or resyncs
 * the cast marker. The two typed constructors fix both the kind and the initial value for the
 * stereo and markers cases.
 */
package app.di

import ads.AdViewGroupHolder
import android.view.ViewGroup
import app.cast2.CastSourceTracker
import app.cast2.PlaylistSourcesHolder
import app.playback4.PlaybackSource
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import player.events.VrStereoChanged
import vrmodel.Range

/**
 * Observable property whose change handling is chosen by [changeKind] and applied to [owner].
 */
@Suppress("UNCHECKED_CAST")
class StereoObservable<T> : ObservableProperty<T> {

    val changeKind: Int
    val owner: Any?

    constructor(changeKind: Int, initialValue: T, owner: Any?) : super(initialValue) {
        this.changeKind = changeKind; this.owner = owner
    }
    constructor(owner: Any?, changeKind: Int) : super(null as T) {
        this.changeKind = changeKind; this.owner = owner
    }
    constructor(owner: VrPlayer) : super(false as T) {
        this.changeKind = CHANGE_STEREO; this.owner = owner
    }
    constructor(owner: PlaylistSourcesHolder) : super(emptyMap<Any?, Any?>() as T) {
        this.changeKind = CHANGE_MARKERS; this.owner = owner
    }

    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
        return when (changeKind) {
            CHANGE_DESCRIPTORS -> {
                // A true flag on the owner rejects the write by throwing, and otherwise true lets
                // the value change. Other kinds fall back to the base class, which allows every
                // change.
                if ((owner as le.j_2).a) throw IllegalStateException("Cannot modify readonly DescriptorRendererOptions")
                true
            }
            else -> super.beforeChange(property, oldValue, newValue)
        }
    }

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        when (changeKind) {
            CHANGE_STEREO -> {
                val _new = newValue as Boolean
                val _old = oldValue as Boolean
                // Setting the same value again posts nothing.
                if (_old != _new) (owner as VrPlayer).eventEmitter.post(VrStereoChanged(_new))
            }
            CHANGE_RANGE -> {
                val cb = (owner as VrRendererHolder).changelogListener
                cb?.invoke(oldValue as Range?, newValue as Range?)
            }
            CHANGE_VIEW_GROUP -> {
                (owner as AdViewGroupHolder).renderer?.invoke(oldValue as ViewGroup?, newValue as ViewGroup?)
            }
            CHANGE_MARKERS -> {
                (owner as PlaylistSourcesHolder).onSourcesChanged?.invoke()
            }
            CHANGE_MARKER_INDEX -> {
                val newIndex = newValue as Int?
                val oldIndex = oldValue as Int?
                val tracker = owner as CastSourceTracker
                val attached = tracker.playlistSourcesHolder.isAttached
                // Worked cases: attached and 1 to 3 clears syncPending and reports the switch;
                // attached and 2 to 2 only clears syncPending; detached with any change sets
                // syncPending and leaves the current marker untouched.
                if (oldIndex != newIndex && attached) {
                    tracker.syncPending = false
                    // A missing index selects no source
                    val marker = tracker.playlistSourcesHolder.getMarker(newIndex ?: -1)
                    val castManager = tracker.castManager
                    castManager.currentMarker = marker
                    val reporter = castManager.sourceReporter
                    // Reports the player's current source id as the old value and the new marker's
                    // sourceId as the new one, or null when the marker is null.
                    reporter.reportSourceChange(
                        reporter.player.playbackState.source.id.value as String,
                        (marker as PlaybackSource?)?.sourceId
                    )
                } else {
                    tracker.syncPending = !attached
                }
            }
        }
    }

    companion object {
        private const val CHANGE_STEREO = 0
        private const val CHANGE_RANGE = 1
        private const val CHANGE_VIEW_GROUP = 2
        private const val CHANGE_DESCRIPTORS = 3
        private const val CHANGE_MARKERS = 4
        private const val CHANGE_MARKER_INDEX = 5
    }
}
