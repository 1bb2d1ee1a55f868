/*
 * Runs an Android download service that turns start-command intents into messages for the
 * per-content download managers held by OfflineManager, and reacts to those managers' listener
 * callbacks. onCreate wires downloadHelper, registers this service with every registered manager
 * under a lock on OfflineManager.managers, creates the notification channel and installs a
 * requirements watcher. onDestroy reverses those steps under the same lock. Each command in
 * onStartCommand looks up a manager, increments its pendingMessages and posts to its internal
 * handler, then decides whether the service can stop. The callbacks refresh the foreground
 * notification, forward events through downloadDispatcher, delete content files on removal and
 * call restartService or stopSelfIfIdle, which share isStopped, lastStartId and taskRemoved.
 */
package app.download.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.offline.OfflineContent
import com.bitmovin.player.offline.service.BitmovinDownloadService
import java.io.File
import offline.download.OfflineDownloadManager
import tv.app1001.android.R
import license.SerializerModule
import downloader.AbstractDownloadService
import downloader.Download
import downloader.DownloadIndex
import downloader.DownloadManager
import downloader.DownloadManagerListener
import strings.StringUtils2
import concurrency.CoroutineUtils
import helpers.DownloadHelper
import events.ListContent
import app.offline.OfflineManager
import runtime.DownloadEventTask
import viewmodel.LayoutHolder
import runtime.RequirementsWatcher
import coroutine.DispatchingScope
import dispatch.DispatcherProvider
import scheduling.SchedulingDispatcher
import database.LocalDatabase
import disposables.Subscription
import scopes.ManagedScope
import servicesupport.DownloadMapper
import servicesupport.ForegroundNotificationUpdater
import app.offline.download.OfflineContentFiles
import scheduler.DownloadJobScheduler
import intents.IntentExtras
import util.Logger
import util.Platform

/**
 * The lifecycle methods and listener callbacks are final. Subclasses only supply getRequirements
 * and receive onDownloadUpdated, which is called for every changed or removed download that
 * reaches this service through the managers it registered with in onCreate.
 */
abstract class BaseDownloadService : AbstractDownloadService, DownloadManagerListener {

    /**
     * Built in onCreate. onDestroy disposes its subscription and cancels its scope, and
     * onStartCommand and onIdle query hasNoPendingWork, so none of these may run before onCreate
     * or the lateinit read throws.
     */
    lateinit var licenseHelper: SerializerModule
    lateinit var databaseProvider: LocalDatabase

    val downloadHelper: DownloadHelper
    val notificationHelper: DispatchingScope
    /**
     * Runs on the HandlerThread passed to the constructor. The same handler is given to
     * downloadHelper and to downloadDispatcher, so their work shares that one thread.
     */
    val ioHandler: Handler
    /**
     * Download events are posted to this object's handler as DownloadEventTask instances, with
     * kind 0 for changes and 1 for removals that keep files.
     */
    val downloadDispatcher: ListContent
    /**
     * Assigned in onCreate. Every command branch passes it to OfflineManager.getDownloadManager,
     * so a command handled before onCreate would throw UninitializedPropertyAccessException.
     */
    lateinit var userAgent: String

    // region constructors
    constructor(thread: HandlerThread, helper: DownloadHelper) : super() {
        downloadHelper = helper
        // The thread has to be started before its looper is read for ioHandler; the looper of a
        // thread that has not started is not available.
        thread.start()
        val dispatcherProvider = DispatcherProvider(2)
        // The provider's dispatcher is cast to SchedulingDispatcher, so the provider must hand
        // back that type. The scope is cancelled at the end of onDestroy.
        notificationHelper = DispatchingScope(
            "DownloadService", null, dispatcherProvider,
            dispatcherProvider.dispatcher as SchedulingDispatcher
        )
        ioHandler = Handler(thread.looper)
        downloadDispatcher = ListContent(ioHandler, 4)
        if (foregroundNotificationUpdater != null) {
            foregroundNotificationUpdater = ForegroundRestarter(this)
        }
    }

    // endregion

    // region service lifecycle
    final override fun onCreate() {
        // The database and licenseHelper are created before anything else, because later callbacks
        // and commands read licenseHelper.
        databaseProvider = LocalDatabase.getInstance(applicationContext)
        licenseHelper = SerializerModule(this, notificationHelper, this, channelId)

        val context = applicationContext
        // The user agent is derived from the app_name string. It is kept in the field for manager
        // lookups and also given to downloadHelper.
        val userAgent = Platform.getUserAgent(context, context.getString(R.string.app_name))
        this.userAgent = userAgent

        val httpDataSourceFactory = ResourceHandle(this)
        downloadHelper.ioHandler = ioHandler
        downloadHelper.userAgent = userAgent
        downloadHelper.callback = httpDataSourceFactory
        // The helper is disabled whenever the current layout snapshot disallows bulk requests. The
        // RELOAD_CONFIGURATION command re-reads this flag.
        downloadHelper.disabled = !LayoutHolder.snapshot.offline.allowBulkRequests
        // Adding to services and to each manager's listeners inside one lock on managers keeps
        // these registrations consistent with onDestroy and with the other blocks that lock the
        // same map.
        synchronized(OfflineManager.managers) {
            OfflineManager.services.add(this)
            for (entry in OfflineManager.managers) {
                (entry.value as OfflineDownloadManager).listeners.add(this)
            }
        }
        // A channel is created only when channelId is non-null and the platform is API 26 or
        // newer, where NotificationChannel exists. It is created at low importance.
        val channel = channelId
        if (channel != null) {
            val nameRes = channelNameResourceId
            if (Platform.sdkInt >= 26) {
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val name = getString(nameRes)
                notificationManager.createNotificationChannel(
                    NotificationChannel(channel, name, NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
        // A job scheduler is built only when a foreground updater exists, the OS is below API 31
        // and Platform.sdkInt is at least 21. In every other case the watcher receives null.
        val hasUpdater = foregroundNotificationUpdater != null
        val belowAndroidS = Build.VERSION.SDK_INT < 31
        var scheduler: DownloadJobScheduler? = null
        if (hasUpdater && belowAndroidS) {
            // This branch requires the concrete service to be a BitmovinDownloadService.
            val service = this as BitmovinDownloadService
            if (Platform.sdkInt >= 21) {
                scheduler = DownloadJobScheduler(service)
            }
        }
        // The watcher is installed before the requirements are pushed to the managers.
        // getRequirements is evaluated a second time for the setRequirements call.
        val requirements = getRequirements()
        OfflineManager.requirementsWatcher = RequirementsWatcher(applicationContext, scheduler, requirements)
        OfflineManager.setRequirements(getRequirements(), this)
    }

    final override fun onDestroy() {
        // The subscription and scope are cast to Subscription and ManagedScope before being
        // disposed and cancelled.
        val helper = licenseHelper
        (helper.subscription as Subscription).dispose()
        CoroutineUtils.cancel(helper.scope as ManagedScope, null)
        synchronized(OfflineManager.managers) {
            OfflineManager.services.remove(this)
            for (entry in OfflineManager.managers) {
                (entry.value as OfflineDownloadManager).listeners.remove(this)
            }
        }
        // Clearing the watcher makes stopSelfIfIdle skip its stop calls from now on, because it
        // needs a non-null watcher.
        OfflineManager.requirementsWatcher = null

        // Periodic updates are turned off and every pending post on the updater's handler is
        // dropped, so no notification refresh runs after destruction.
        val updater = foregroundNotificationUpdater
        if (updater != null) {
            updater.periodicUpdatesStarted = false
            (updater.handler as Handler).removeCallbacksAndMessages(null)
        }
        CoroutineUtils.cancel(notificationHelper, null)
    }

    final override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // lastStartId is what stopSelfIfIdle passes to stopSelfResult. Each new command also
        // clears taskRemoved.
        lastStartId = startId
        taskRemoved = false
        // A null intent, which the system passes when it restarts a START_STICKY service, is
        // handled as INIT.
        val action = intent?.action ?: "androidx.media3.exoplayer.downloadService.action.INIT"
        val contentId: String?
        if (intent != null) {
            // startedInForeground only ever turns on here. Once a command carries the "foreground"
            // extra or the RESTART action, every later command also runs the foreground block
            // below.
            startedInForeground = startedInForeground ||
                intent.getBooleanExtra("foreground", false) ||
                "androidx.media3.exoplayer.downloadService.action.RESTART" == action
            contentId = intent.getStringExtra("content_id")
        } else {
            contentId = null
        }

        // Each branch logs and ignores commands with missing extras. For a valid command it
        // fetches the manager for the OfflineContent and increments pendingMessages before
        // sending, so the counter already includes the queued message.
        when (action) {
            "androidx.media3.exoplayer.downloadService.action.REMOVE_DOWNLOAD" -> {
                if (contentId == null) {
                    Logger.log("BitmovinBaseDownloadService", "Ignored REMOVE_DOWNLOAD: Missing content_id extra")
                } else {
                    val offlineContent = intent?.let {
                        // On API 33 and newer, extras are read through IntentExtras; older
                        // versions use getParcelableExtra with the same key.
                        if (Build.VERSION.SDK_INT >= 33) IntentExtras.getOfflineContentExtra(it) as OfflineContent?
                        else it.getParcelableExtra<OfflineContent>("offline_content")
                    }
                    if (offlineContent == null) {
                        Logger.log("BitmovinBaseDownloadService", "Ignored REMOVE_DOWNLOAD: Missing offline_content extra")
                    } else {
                        val ctx = applicationContext
                        val ua = userAgent
                        val manager = OfflineManager.getDownloadManager(offlineContent, ctx, ua)
                        // Message 8 carries the content id as its object.
                        manager.pendingMessages++
                        manager.internalHandler.obtainMessage(8, contentId).sendToTarget()
                    }
                }
            }
            "androidx.media3.exoplayer.downloadService.action.SET_STOP_REASON" -> {
                // The stop_reason extra has to be present. contentId may still be null here and is
                // sent as it is.
                if (intent != null && intent.hasExtra("stop_reason")) {
                    val offlineContent =
                        if (Build.VERSION.SDK_INT >= 33) IntentExtras.getOfflineContentExtra(intent) as OfflineContent?
                        else intent.getParcelableExtra<OfflineContent>("offline_content")
                    if (offlineContent == null) {
                        Logger.log("BitmovinBaseDownloadService", "Ignored SET_STOP_REASON: Missing offline_content extra")
                    } else {
                        val ctx = applicationContext
                        val ua = userAgent
                        val manager = OfflineManager.getDownloadManager(offlineContent, ctx, ua)
                        val stopReason = intent.getIntExtra("stop_reason", 0)
                        manager.pendingMessages++
                        manager.internalHandler.obtainMessage(4, stopReason, 0, contentId).sendToTarget()
                    }
                } else {
                    Logger.log("BitmovinBaseDownloadService", "Ignored SET_STOP_REASON: Missing stop_reason extra")
                }
            }
            "androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD" -> {
                val downloadRequest = intent?.let {
                    if (Build.VERSION.SDK_INT >= 33) IntentExtras.getDownloadRequestExtra(it) as DownloadRequest?
                    else it.getParcelableExtra<DownloadRequest>("download_request")
                }
                val offlineContent = intent?.let {
                    if (Build.VERSION.SDK_INT >= 33) IntentExtras.getOfflineContentExtra(it) as OfflineContent?
                    else it.getParcelableExtra<OfflineContent>("offline_content")
                }
                when {
                    downloadRequest == null -> Logger.log("BitmovinBaseDownloadService", "Ignored ADD_DOWNLOAD: Missing download_request extra")
                    offlineContent == null -> Logger.log("BitmovinBaseDownloadService", "Ignored ADD_DOWNLOAD: Missing offline_content extra")
                    else -> {
                        val ctx = applicationContext
                        val ua = userAgent
                        val manager = OfflineManager.getDownloadManager(offlineContent, ctx, ua)
                        // intent is non-null in this branch because downloadRequest was read from
                        // it. stop_reason is optional here and defaults to 0.
                        val stopReason = intent!!.getIntExtra("stop_reason", 0)
                        manager.pendingMessages++
                        manager.internalHandler.obtainMessage(7, stopReason, 0, downloadRequest).sendToTarget()
                        // After the add message is queued, resumeDownloads is called on the same
                        // manager.
                        manager.resumeDownloads()
                    }
                }
            }
            "com.google.android.exoplayer.downloadService.action.ADD_DOWNLOADS" -> {
                val requests = intent?.let {
                    if (Build.VERSION.SDK_INT >= 33) ParcelAndIntentReaders.getDownloadRequestsExtra(it)
                    else it.getParcelableArrayListExtra<DownloadRequest>("download_requests")
                }
                val offlineContent = intent?.let {
                    if (Build.VERSION.SDK_INT >= 33) IntentExtras.getOfflineContentExtra(it) as OfflineContent?
                    else it.getParcelableExtra<OfflineContent>("offline_content")
                }
                when {
                    // An empty request list is rejected the same way as a missing one.
                    requests == null || requests.isEmpty() -> Logger.log("BitmovinBaseDownloadService", "Ignored ADD_DOWNLOADS: Missing download_requests extra")
                    offlineContent == null -> Logger.log("BitmovinBaseDownloadService", "Ignored ADD_DOWNLOADS: Missing offline_content extra")
                    else -> {
                        val ctx = applicationContext
                        val ua = userAgent
                        val manager = OfflineManager.getDownloadManager(offlineContent, ctx, ua)
                        // One message is sent per request, each with the same stop reason. For
                        // three requests, pendingMessages rises by 3 and resumeDownloads runs once
                        // after the loop.
                        for (request in requests) {
                            val stopReason = intent!!.getIntExtra("stop_reason", 0)
                            manager.pendingMessages++
                            manager.internalHandler.obtainMessage(7, stopReason, 0, request).sendToTarget()
                        }
                        manager.resumeDownloads()
                    }
                }
            }
            "com.google.android.exoplayer.downloadService.action.REMOVE_DOWNLOADS" -> {
                val contentIds = intent?.getStringArrayListExtra("content_ids")
                when {
                    contentIds == null || contentIds.isEmpty() -> Logger.log("BitmovinBaseDownloadService", "Ignored REMOVE_DOWNLOADS: Missing content_id extra")
                    else -> {
                        // intent is non-null here because contentIds was read from it.
                        // offline_content is checked only after the id list.
                        val offlineContent = intent!!.let {
                            if (Build.VERSION.SDK_INT >= 33) IntentExtras.getOfflineContentExtra(it) as OfflineContent?
                            else it.getParcelableExtra<OfflineContent>("offline_content")
                        }
                        if (offlineContent == null) {
                            Logger.log("BitmovinBaseDownloadService", "Ignored REMOVE_DOWNLOADS: Missing offline_content extra")
                        } else {
                            // The manager is looked up again for each id with the same content,
                            // and one message 8 is posted per id.
                            for (id in contentIds) {
                                val ctx = applicationContext
                                val ua = userAgent
                                val manager = OfflineManager.getDownloadManager(offlineContent, ctx, ua)
                                manager.pendingMessages++
                                manager.internalHandler.obtainMessage(8, id).sendToTarget()
                            }
                        }
                    }
                }
            }
            "androidx.media3.exoplayer.downloadService.action.REMOVE_ALL_DOWNLOADS" -> {
                val offlineContent = intent?.let {
                    if (Build.VERSION.SDK_INT >= 33) IntentExtras.getOfflineContentExtra(it) as OfflineContent?
                    else it.getParcelableExtra<OfflineContent>("offline_content")
                }
                if (offlineContent == null) {
                    Logger.log("BitmovinBaseDownloadService", "Ignored REMOVE_ALL_DOWNLOADS: Missing offline_content extra")
                } else {
                    val ctx = applicationContext
                    val ua = userAgent
                    val manager = OfflineManager.getDownloadManager(offlineContent, ctx, ua)
                    manager.pendingMessages++
                    manager.internalHandler.obtainMessage(9).sendToTarget()
                }
            }
            "androidx.media3.exoplayer.downloadService.action.PAUSE_DOWNLOADS" -> {
                val offlineContent = intent?.let {
                    if (Build.VERSION.SDK_INT >= 33) IntentExtras.getOfflineContentExtra(it) as OfflineContent?
                    else it.getParcelableExtra<OfflineContent>("offline_content")
                }
                if (offlineContent == null) {
                    Logger.log("BitmovinBaseDownloadService", "Ignored PAUSE_DOWNLOADS: Missing offline_content extra")
                } else {
                    val ctx = applicationContext
                    val ua = userAgent
                    // Pause and resume call the manager directly instead of posting a message, so
                    // pendingMessages is not changed.
                    OfflineManager.getDownloadManager(offlineContent, ctx, ua).pauseDownloads()
                }
            }
            "androidx.media3.exoplayer.downloadService.action.RESUME_DOWNLOADS" -> {
                val offlineContent = intent?.let {
                    if (Build.VERSION.SDK_INT >= 33) IntentExtras.getOfflineContentExtra(it) as OfflineContent?
                    else it.getParcelableExtra<OfflineContent>("offline_content")
                }
                if (offlineContent == null) {
                    Logger.log("BitmovinBaseDownloadService", "Ignored RESUME_DOWNLOADS: Missing offline_content extra")
                } else {
                    val ctx = applicationContext
                    val ua = userAgent
                    OfflineManager.getDownloadManager(offlineContent, ctx, ua).resumeDownloads()
                }
            }
            "androidx.media3.exoplayer.downloadService.action.SET_REQUIREMENTS" -> {
                val requirements = intent?.let {
                    if (Build.VERSION.SDK_INT >= 33) ParcelAndIntentReaders.getRequirementsExtra(it) as Requirements?
                    else it.getParcelableExtra<Requirements>("requirements")
                }
                if (requirements == null) {
                    Logger.log("BitmovinBaseDownloadService", "Ignored SET_REQUIREMENTS: Missing requirements extra")
                } else {
                    OfflineManager.setRequirements(requirements, this)
                }
            }
            "com.bitmovin.player.downloadService.action.RELOAD_CONFIGURATION" -> {
                // Re-applies the subclass's requirements and re-reads the bulk-request flag that
                // onCreate set.
                OfflineManager.setRequirements(getRequirements(), this)
                downloadHelper.disabled = !LayoutHolder.snapshot.offline.allowBulkRequests
            }
            "androidx.media3.exoplayer.downloadService.action.RESTART" -> Unit // no-op
            "androidx.media3.exoplayer.downloadService.action.INIT" -> Unit // no-op
            else -> Logger.log("BitmovinBaseDownloadService", "Ignored unrecognized action: $action")
        }

        // For foreground starts, every registered manager gets the empty message 1001 under the
        // managers lock. The notification is then refreshed if it has not been displayed yet,
        // which is skipped below API 26.
        if (startedInForeground) {
            synchronized(OfflineManager.managers) {
                for (entry in OfflineManager.managers) {
                    val manager = entry.value as OfflineDownloadManager
                    manager.pendingMessages++
                    manager.internalHandler.sendEmptyMessage(1001)
                }
            }
            var updater: ForegroundNotificationUpdater? = foregroundNotificationUpdater
            if (updater != null) {
                if (Platform.sdkInt < 26) {
                    updater = null
                }
                if (updater != null && !updater.notificationDisplayed) {
                    updater.update()
                }
            }
        }

        // Each command clears isStopped. The service stops only when OfflineManager is idle,
        // licenseHelper has no pending work and the action is neither INIT nor RESTART, so a bare
        // start or a restart keeps it running. Both paths return START_STICKY.
        isStopped = false
        if (OfflineManager.isIdle()) {
            if (licenseHelper.hasNoPendingWork() &&
                action != "androidx.media3.exoplayer.downloadService.action.INIT" &&
                action != "androidx.media3.exoplayer.downloadService.action.RESTART") {
                stopSelfIfIdle()
                return START_STICKY
            }
        }
        return START_STICKY
    }

    // endregion

    // region download listener callbacks
    final override fun onInitialized(manager: OfflineDownloadManager) {
        // The scan stops at the first download in state 2, 5 or 7, which starts periodic updates
        // and refreshes the notification once. An empty list, or a service with no updater, does
        // nothing.
        val downloads: List<*> = manager.currentDownloads
        if (foregroundNotificationUpdater != null) {
            var j = 0
            while (j < downloads.size) {
                val state = (downloads[j] as Download).state
                if (state == 2 || state == 5 || state == 7) {
                    foregroundNotificationUpdater!!.periodicUpdatesStarted = true
                    foregroundNotificationUpdater!!.update()
                    return
                }
                ++j
            }
        }
    }

    /**
     * Downloads in states 2, 5 or 7 start periodic notification updates. Other states refresh the
     * notification only if it is already shown.
     */
    final override fun onDownloadChanged(manager: OfflineDownloadManager, download: Download) {
        val updater = foregroundNotificationUpdater
        val state = download.state
        if (updater != null) {
            if (state != 2 && state != 5 && state != 7) {
                if (updater.notificationDisplayed) {
                    updater.update()
                }
            } else {
                updater.periodicUpdatesStarted = true
                updater.update()
            }
        }
        // A download entering one of those states while the service is stopped brings the service
        // back through restartService.
        if (isStopped && (state == 2 || state == 5 || state == 7)) {
            restartService()
        }

        val offlineContent = DownloadMapper.toOfflineContent(download)
        val dispatcher = downloadDispatcher
        (dispatcher.handler as Handler).post(DownloadEventTask(offlineContent, dispatcher, download, 0))
        // When the helper is enabled and the download reaches state 3, the request's stream keys
        // are handed to downloadHelper.
        if (!downloadHelper.disabled && state == 3) {
            val streamKeys = download.request.streamKeys
            downloadHelper.processStreamKeys(offlineContent, streamKeys, this)
        }

        // Changes are reported to the subclass with flag false, and removals use true.
        val ui = DownloadMapper.toDownloadUpdate(download, false)
        onDownloadUpdated(ui)
    }

    final override fun onDownloadRemoved(manager: OfflineDownloadManager, download: Download) {
        val updater = foregroundNotificationUpdater
        if (updater != null && updater.notificationDisplayed) {
            updater.update()
        }

        val offlineContent = DownloadMapper.toOfflineContent(download)
        val request = download.request
        val mimeType = request.mimeType
        val streamKeys = request.streamKeys
        // The DASH, HLS and SmoothStreaming MIME types count as adaptive.
        val isAdaptive = mimeType == "application/dash+xml" ||
            mimeType == "application/x-mpegURL" ||
            mimeType == "application/vnd.ms-sstr+xml"

        // Adaptive content removed as a whole and progressive MP4 content have their files deleted directly
        if ((!isAdaptive || streamKeys.isNotEmpty()) && mimeType != "video/mp4") {
            // This branch is taken, for example, by a non-MP4 progressive file, or by adaptive
            // content removed with specific stream keys. Files are kept unless every current
            // download is in state 5 and the index has no rows in states 3 or 4.
            val downloads: List<*> = manager.currentDownloads
            // all() returns true on an empty list, so a manager with no current downloads falls
            // through to the index query.
            val allRemoving = downloads.all { (it as Download).state == 5 }
            var keepFiles = !allRemoving
            if (allRemoving) {
                val index: DownloadIndex = manager.downloadIndex
                index.ensureInitialized()
                // The index is initialised before it is queried, and the cursor is closed in
                // finally even if count throws.
                val cursor = index.query(DownloadIndex.getStateQuery(intArrayOf(3, 4)), null)
                try {
                    keepFiles = cursor.count != 0
                } finally {
                    cursor.close()
                }
            }
            // When files are kept, the removal event is posted with kind 1 and the stream keys are
            // processed unless the helper is disabled. The subclass is notified on both paths.
            if (keepFiles) {
                val dispatcher = downloadDispatcher
                (dispatcher.handler as Handler).post(DownloadEventTask(offlineContent, dispatcher, download, 1))
                if (downloadHelper.disabled) {
                    onDownloadUpdated(DownloadMapper.toDownloadUpdate(download, true))
                    return
                }
                downloadHelper.processStreamKeys(offlineContent, streamKeys, this)
                onDownloadUpdated(DownloadMapper.toDownloadUpdate(download, true))
                return
            }
        }

        // In every other case the content directory is deleted except its .uid files, the
        // manager's state is saved and the subclass is notified.
        deleteRecursively(File(OfflineContentFiles.getContentPath(offlineContent)))
        manager.saveState()
        val ui = DownloadMapper.toDownloadUpdate(download, true)
        onDownloadUpdated(ui)
    }

    final override fun onWaitingForRequirementsChanged(manager: DownloadManager, waiting: Boolean) {
        // The service restarts only when requirements are met, downloads are not paused and the
        // service is stopped. It restarts on the first current download found in state 0.
        if (!waiting && !manager.downloadsPaused && isStopped) {
            val downloads = manager.currentDownloads
            if (downloads.isEmpty()) return
            for (item in downloads) {
                if ((item as Download).state == 0) {
                    restartService()
                    return
                }
            }
        }
    }

    final override fun onIdle(manager: OfflineDownloadManager) {
        // active is OfflineManager.isIdle(), and anyPending is true if any registered manager
        // still has current downloads. The two are read in separate lock sections, so a manager
        // can change between them.
        var anyPending = false
        val active = OfflineManager.isIdle()
        synchronized(OfflineManager.managers) {
            if (OfflineManager.managers.isNotEmpty()) {
                for (entry in OfflineManager.managers) {
                    if ((entry.value as OfflineDownloadManager).currentDownloads.isNotEmpty()) {
                        anyPending = true
                        break
                    }
                }
            }
        }
        // Each manager's state is saved only when everything is idle and no manager has current
        // downloads. Stopping needs only idleness plus no pending license work.
        if (!anyPending && active) {
            synchronized(OfflineManager.managers) {
                for (entry in OfflineManager.managers) {
                    (entry.value as OfflineDownloadManager).saveState()
                }
            }
        }
        if (active && licenseHelper.hasNoPendingWork()) {
            stopSelfIfIdle()
        }
    }

    // endregion

    // region abstract callbacks for subclasses
    abstract fun getRequirements(): Requirements
    abstract fun onDownloadUpdated(download: PlayerStore)
    // endregion

    companion object {
        // Deletes the file or directory tree, keeping ".uid" files
        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            // A missing path returns true, and a .uid file is left in place and also reported as
            // true.
            if (file.exists()) {
                if (!file.isDirectory) {
                    if (!StringUtils2.endsWith(file.name, ".uid", false)) {
                        return file.delete()
                    }
                } else {
                    // When listFiles returns null, the directory is treated as having no children.
                    val children = file.listFiles()
                    var allDeleted = true
                    if (children != null) {
                        for (child in children) {
                            // The non-short-circuit and makes every child be attempted even after
                            // a failure. For example, a directory holding a.uid and b.bin loses
                            // b.bin, keeps a.uid, gets allDeleted true, then fails its own delete
                            // because it is not empty, so false is returned.
                            allDeleted = deleteRecursively(child) and allDeleted
                        }
                    }
                    if (!allDeleted || !file.delete()) return false
                }
            }
            return true
        }
    }

    // region helper methods
    fun restartService() {
        // With an updater, the service restarts with RESTART, using startForegroundService on API
        // 26 and newer, which makes onStartCommand set startedInForeground. Without an updater it
        // sends INIT. Either way onStartCommand clears isStopped. If the start call throws
        // IllegalStateException, isStopped stays unchanged.
        val updater = foregroundNotificationUpdater
        try {
            if (updater != null) {
                val restartIntent = Intent(this, javaClass).setAction("androidx.media3.exoplayer.downloadService.action.RESTART")
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(restartIntent)
                } else {
                    startService(restartIntent)
                }
            } else {
                startService(
                    Intent(this, javaClass).setAction("androidx.media3.exoplayer.downloadService.action.INIT")
                )
            }
        } catch (e: IllegalStateException) {
            // do nothing
        }
    }

    fun stopSelfIfIdle() {
        // Periodic notification updates are halted before any stop attempt, even if the service
        // then does not stop.
        val updater = foregroundNotificationUpdater
        if (updater != null) {
            updater.periodicUpdatesStarted = false
            (updater.handler as Handler).removeCallbacksAndMessages(null)
        }
        val watcher = OfflineManager.requirementsWatcher
        // Stopping needs an installed watcher that allows it, so after onDestroy clears the
        // watcher nothing happens here.
        if (watcher != null && watcher.canStopService()) {
            // Below API 28 after the task was removed, stopSelf is called unconditionally.
            // Otherwise stopSelfResult stops only if lastStartId is still the newest start id, and
            // isStopped, once true, stays true until the next command.
            if (Platform.sdkInt < 28 && taskRemoved) {
                stopSelf()
                isStopped = true
            } else {
                isStopped = stopSelfResult(lastStartId) || isStopped
            }
        }
    }
    // endregion
}
