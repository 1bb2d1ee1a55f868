/*
 * Tracks whether offline downloads are paused, suspended or resumable, and keeps that state and a
 * counter in files across restarts. pause() and resume() move a three-value PauseState. A pending
 * Paused is finished by onDownloadIdle, which stores Suspended. A pending Resumed is finished by
 * onDownloadChanged, which stores Resumable. Each pause state transition runs under the manager's
 * own monitor. saveState() loads the files, and createRequirementsManager hands out one
 * requirements watcher shared by every instance.
 */
package offline.download

import android.content.Context
import android.util.Log
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.scheduler.Requirements
import app.media.format.DownloadManagerState
import app.offline.OfflineManager
import com.bitmovin.player.core.offline.OfflineStreamKey
import com.bitmovin.player.offline.service.BitmovinDownloadService
import java.io.File
import java.io.IOException
import java.util.HashSet
import media.offline.Download
import media.offline.DownloadListener
import media.offline.DownloadManager
import media.offline.RequirementsListener
import offline.requirements.RequirementsWatcher
import offline.state.ClassLoaderRef
import storage.DataFile

internal class OfflineDownloadManager(context: Context, dataSource: ApplicationConfigurationDataSource, downloaderFactory: OfflineDownloaderFactory, firstFile: File, secondFile: File, thirdFile: File) : DownloadManager(context, dataSource, downloaderFactory), DownloadListener{
    companion object {
        /**
         * Lateinit: reading it before it is assigned throws UninitializedPropertyAccessException,
         * and both createRequirementsManager and rescheduleDownloads read it.
         */
        internal lateinit var bitmovinRequirementsProvider: OfflineManager
        internal var sharedProvider: OfflineManager? = null
            internal set
    }

    /**
     * Pending intent: Paused waits for idle to store Suspended, Resumed waits for the next
     * download change to store Resumable, and None means nothing is pending.
     */
    private var state: PauseState =
        PauseState.None
    internal val listeners: HashSet<Any> =
        HashSet()
    /**
     * Holds the stored manager state, the counter and their backing files, plus the locks that
     * guard the counter and requirements writes.
     */
    private val stateStore: ClassLoaderRef =
        ClassLoaderRef(firstFile, secondFile, thirdFile)

    /**
     * Replays the stored state from the initial None. pause() moves to Paused and finishes at once
     * if the manager is idle. resume() moves to Resumed only when idle and otherwise leaves the
     * state None.
     */
    init {
        if(stateStore.state == DownloadManagerState.Suspended) {
            this.pause()
        } else {
            this.resume()
        }
        this.instances.add(this)
    }

    /**
     * Finishes a pending resume and, for a download whose state is 3, bumps the persisted counter.
     * If the file write fails, the in-memory state is already Resumable and the error is only
     * logged, so memory and file can disagree until the next successful write.
     */
    override fun onDownloadChanged(manager: OfflineDownloadManager, download: Download) {
        // The lock is taken on the manager itself, not on the state object that is replaced inside
        // the block, so every pause state transition locks the same object.
        synchronized(this) {
            if (this.state == PauseState.Resumed) {
                this.state = PauseState.None
                val store = this.stateStore
                val newState = DownloadManagerState.Resumable
                store.state = newState
                try {
                    store.stateFile.setState(newState)
                } catch (e: IOException) {
                    Log.d("Bitmovin", "Could not store download manager state")
                    e.printStackTrace()
                }
                // Registered entries cannot be notified and fail on the first one
                val iterator = this.listeners.iterator()
                if (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        throw NullPointerException()
                    }
                    throw ClassCastException()
                }
            }
        }
        // The counter work runs outside the manager monitor, under the store's own locks, so it
        // does not wait on pause or resume transitions.
        if(download.state == 3) {
            val store = this.stateStore
            synchronized(store.counterLock) {
                // Pre-increment: the new value (for example 5 after a counter of 4) is both kept
                // in memory and written.
                val count = ++store.counter
                try {
                    store.counterFile.writeCounter(count)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            val requirementsStore = this.stateStore
            val request: DownloadRequest = download.request
            val mimeType: String? = request.mimeType
            if (mimeType != "text/vtt") {
                val firstKey =
                    request.streamKeys.firstOrNull()
                val streamKey: OfflineStreamKey? =
                    firstKey as? OfflineStreamKey
                if (streamKey != null) {
                    // Track kind of the key; the value is not used further
                    val trackKind: Int? = when (streamKey.extra) {
                        1 -> 4
                        2 -> 10
                        3 -> 1
                        else -> null
                    }
                }
            }
            // Copies the current in-memory counter into the requirements file under that file's
            // own lock.
            synchronized(requirementsStore.requirementsLock) {
                try {
                    requirementsStore.requirementsFile.writeCounter(requirementsStore.counter)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Acts only when the state is Paused, so an idle event with nothing pending leaves state and
     * files unchanged. The stored state becomes Suspended even when the file write fails.
     */
    override fun onDownloadIdle(manager: OfflineDownloadManager) {
        synchronized(this) {
            if (this.state == PauseState.Paused) {
                this.state = PauseState.None
                val store = this.stateStore
                val newState = DownloadManagerState.Suspended
                store.state = newState
                try {
                    store.stateFile.setState(newState)
                } catch (e: IOException) {
                    Log.d("Bitmovin", "Could not store download manager state")
                    e.printStackTrace()
                }
                // Registered entries cannot be notified and fail on the first one
                val iterator = this.listeners.iterator()
                if (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        throw NullPointerException()
                    }
                    throw ClassCastException()
                }
            }
        }
    }

    /**
     * Adds the listener to the provider, then returns one watcher shared by all callers. The
     * watcher is created lazily under OfflineManager.lock, so two concurrent first calls cannot
     * build two watchers. Once it exists it is returned as is. The watcher's requirements come
     * from any current watcher or the service default, and its listener is
     * OfflineManager.requirementsListener rather than the argument.
     */
    override fun createRequirementsManager(
        context: Context,
        requirementsListener: RequirementsListener,
        requirements: Requirements
    ): RequirementsWatcher {
        bitmovinRequirementsProvider.requirementListeners.add(requirementsListener)
        val lock =
            OfflineManager.lock
        lock.lock()
        try {
            var watcher =
                OfflineManager.requirementsWatcher
            if (watcher == null) {
                val applicationContext =
                    context.applicationContext
                val listener =
                    OfflineManager.requirementsListener
                // Read again under the lock; while it is still null, the service's default
                // requirements are used.
                val current =
                    OfflineManager.requirementsWatcher
                val currentRequirements: Requirements =
                    current?.requirements
                        ?: BitmovinDownloadService.DEFAULT_REQUIREMENTS
                watcher = RequirementsWatcher(
                    applicationContext,
                    listener,
                    currentRequirements
                )
                OfflineManager.requirementsWatcher = watcher
            }
            return watcher
        } finally {
            lock.unlock()
        }
    }

    /**
     * Prepares each file's DataFile source, then loads the stored state and counter into the
     * store. The requirements file is read, but its value is discarded. Each source must be a
     * DataFile, or the cast throws ClassCastException.
     */
    fun saveState() {
        val store = this.stateStore
        val stateFile = store.stateFile
        (stateFile.source as DataFile).prepare()
        val counterFile = store.counterFile
        (counterFile.source as DataFile).prepare()
        val requirementsFile = store.requirementsFile
        (requirementsFile.source as DataFile).prepare()
        store.state = stateFile.readState()
        store.counter = counterFile.readCounter()
        requirementsFile.readCounter()
    }

    /**
     * Takes requirements from the provider's watcher or the service default and gets the shared
     * watcher from createRequirementsManager, creating it if needed. It keeps the watcher as
     * this.manager, and start() yields the current requirements state, which
     * applyRequirementsState then acts on.
     */
    fun rescheduleDownloads() {
        val context = this.context
        val listener = this.requirementsListener
        val current =
            bitmovinRequirementsProvider.requirementsWatcher
        val currentRequirements: Requirements =
            current?.requirements
                ?: BitmovinDownloadService.DEFAULT_REQUIREMENTS
        this.manager =
            this.createRequirementsManager(context, listener, currentRequirements)
        val requirementsState =
            this.manager.start()
        this.applyRequirementsState(this.manager, requirementsState)
    }

    /**
     * Pausing while downloads run marks Paused and waits for idle; pausing when idle with no
     * pending request is applied and stored as Suspended at once; a pending resume is cancelled.
     */
    fun pause() {
        // A second pause() while Paused returns early without calling applyPauseState again.
        synchronized(this) {
            val newState = when (this.state) {
                PauseState.None -> {PauseState.Paused}
                PauseState.Resumed -> {PauseState.None}
                else -> {
                    return
                }
            }
            this.state = newState
            this.applyPauseState(true)
            // When the manager is already idle, no idle event will come to finish the pause, so it
            // is finished here.
            if(this.idle) {
                // onDownloadIdle locks this again on the same thread, which Java's reentrant
                // monitors allow.
                this.onDownloadIdle(this)
            }
        }
    }

    /**
     * Cancels a pending pause (Paused to None), or, when idle with nothing pending, marks Resumed
     * for onDownloadChanged to finish. If downloads are running with nothing pending, or a resume
     * is already pending, it returns without calling applyPauseState.
     */
    fun resume() {
        synchronized(this) {
            val newState = when(this.state) {
                PauseState.None -> {
                    if(this.idle) {PauseState.Resumed} else {
                        return
                    }
                }
                PauseState.Resumed -> {
                    return
                }
                PauseState.Paused -> {PauseState.None}
            }
            this.state = newState
            this.applyPauseState(false)
        }
    }
}
