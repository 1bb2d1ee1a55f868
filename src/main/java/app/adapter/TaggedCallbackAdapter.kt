/*
 * Routes many unrelated callback interfaces through one class. Each callback casts the stored
 * subject to the type it needs and forwards the call, and where one interface serves several uses,
 * the integer tag picks the branch. The longest path handles a downloaded model file: it parses a
 * length-prefixed JSON header and little-endian float tensors, renames keys through the model key
 * mapping and builds a Model. Then, for each task in the subject list, it either downloads the
 * task's rule file or hands the existing file on. Nothing is checked at construction, so a subject
 * of the wrong type fails only when its cast runs.
 */
package app.adapter

import android.view.Display
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.credentials.playservices.HiddenActivity
import app.accessibility.CommandArguments
import app.accessibility.ViewCommand
import app.buffer.ByteReader
import app.cache.CacheProgressListener
import app.cast.CallbackDispatcher
import app.captions.CaptionOutput
import app.captions.CaptionSeiReader
import app.codec.CodecInfo
import app.codec.CodecUtil
import app.codec.ScoreProvider
import app.container.SeiConsumer
import app.core.DataSourceFactoryBundle
import app.core.PlayerWarningReporter
import app.coroutines.DeferredJob
import app.coroutines.Job
import app.credentials.ResultCallback
import app.download.DownloadCallback
import app.download.FileDownloadTask
import eventbus.EventEmitter
import eventbus.PlayerEventBus
import app.error.WarningCode
import app.event.PlayerDownloadFinished
import app.event.PlayerWarning
import app.event.SourceDownloadFinished
import app.functions.UserCallback
import app.hls.PlaylistParserFactory
import app.hls.PlaylistTracker
import app.hls.PlaylistTrackerFactory
import app.hlssource.HlsDataSourceAdapter
import app.hlssource.HlsSourceFactory
import app.hlstracking.CombinedPlaylistTracker
import app.lambdas.ViewStateLambda
import app.loaderror.LoadErrorPolicy
import datasource.http.RequestMetrics
import app.ml.Model
import app.ml.ModelFiles
import app.ml.ModelTask
import app.ml.Tensor
import app.offline.ProgressDownloader
import app.path.LocalDataSources
import app.player.metadata.ResourceHandle
import app.safety.CrashShield
import app.sei.SeiOutputs
import app.warnings.WarningListener
import bo.app.jy
import com.braze.BrazeUser
import com.braze.events.IValueCallback
import com.braze.ui.inappmessage.jsinterface.InAppMessageUserJavascriptInterface
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import org.json.JSONObject

/**
 * Holds one subject and one tag, and callers must pair them so that the interface method later
 * invoked matches the subject's runtime type.
 */
class TaggedCallbackAdapter(
    subject: Any?,
    tag: Int
) :
    IValueCallback<Any?>,
    OnCompleteListener<Any?>,
    SeiConsumer,
    ScoreProvider<Any>,
    CacheProgressListener,
    OnSuccessListener<Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    DownloadCallback,
    PlaylistTrackerFactory,
    WarningListener,
    SynchronizationGuard.CriticalSection<Any?>,
    BinarySearchSeeker.SeekTimestampConverter,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    VideoFrameReleaseHelper.DisplayHelper.Listener,
    ViewCommand,
    Deferred.DeferredHandler<Any?> {
    
    /**
     * Selects the branch in methods that serve several uses: 16 in onDownloadFinished, 0 in
     * onSuccess, 20 to 22 in execute and 28 in handle, while any other value takes the else
     * branch.
     */
    val tag: Int
    /**
     * Receiver of every forwarded call, cast again in each method; its required type depends on
     * which interface method runs and, for switched methods, on the tag.
     */
    val subject: Any?
    
    
    init {
        this.tag = tag
        this.subject = subject
    }
    
    /**
     * Stores the handle as subject with tag 6 and does not use the second argument; tag 6 matches
     * no explicit branch, so every tag-switched method takes its else branch.
     */
    constructor(handle: ResourceHandle?, error: LocalDataSources?) : this(handle, 6)
    
    /**
     * Turns request metrics into a download-finished event: tag 16 builds a SourceDownloadFinished
     * for an EventEmitter subject, and any other tag builds a PlayerDownloadFinished for a
     * PlayerEventBus subject from the same fields.
     */
    fun onDownloadFinished(metrics: RequestMetrics) {
        when (this.tag) {
            16 -> {
                val a = metrics.type
                val q = metrics.url
                val redirect = metrics.lastRedirectLocation
                // The redirect is reported only when it differs from the requested URL, so equal
                // values, including both being null, yield null.
                val q2 = if (redirect == q) null else redirect
                // Start and end are divided by 1000 to get seconds, so a start of 1000 and an end
                // of 3500 give 2.5.
                val elapsedTimeSeconds: Double = (metrics.endTime - metrics.startTime) / 1000.0
                val d2 = metrics.httpStatus
                val format = metrics.size
                val success = metrics.success
                val trackingElapsedTime = SourceDownloadFinished(
                    a, q, q2, elapsedTimeSeconds, d2,
                    format, success
                )
                val emitter: EventEmitter = this.subject as EventEmitter
                emitter.emit(trackingElapsedTime)
            }
            else -> {
                val a2 = metrics.type
                val q3 = metrics.url
                val redirect2 = metrics.lastRedirectLocation
                val q22 = if (redirect2 == q3) null else redirect2
                val elapsedTimeSeconds: Double = (metrics.endTime - metrics.startTime) / 1000.0
                val d2 = metrics.httpStatus
                val format = metrics.size
                val success = metrics.success
                val trackingElapsedTime1 = PlayerDownloadFinished(
                    a2, q3, q22, elapsedTimeSeconds, d2,
                    format, success
                )
                val eventBus: PlayerEventBus = this.subject as PlayerEventBus
                eventBus.emit(trackingElapsedTime1)
            }
        }
        
    }
    
    /**
     * Any parse failure, failed key lookup or model construction error ends the method before any
     * task is processed.
     */
    override fun onDownloaded(file: File) {
        // The subject must be a list whose elements are ModelTask; each element is cast only when
        // the loop below reaches it.
        val trackingStartTime = this.subject as ArrayList<*>

        val m = Model.keyMapping

        // File layout: little-endian header length, JSON header of tensor shapes, then little-endian float data
        val w1 = if (!CrashShield.isObjectCrashing(ModelFiles::class.java)) {
            try {
                val fileInputStream = SentryFileInputStream.Factory.create(FileInputStream(file), file)
                // available() is taken as the whole file size, and the buffer is sized from it so
                // that readFully reads exactly that many bytes.
                val available: Int = fileInputStream.available()
                val dataInputStream = DataInputStream(fileInputStream)
                val bArr = ByteArray(available)
                dataInputStream.readFully(bArr)
                dataInputStream.close()
                // Fewer than 4 bytes cannot hold the length prefix.
                if (available < 4) {
                    null
                } else {
                    val wrap = ByteBuffer.wrap(bArr, 0, 4)
                    wrap.order(ByteOrder.LITTLE_ENDIAN)
                    val i = wrap.getInt()
                    // The header length must fit in the bytes after the prefix; for example, a
                    // 100-byte file allows a header of at most 96 bytes.
                    if (i < 0 || available - 4 < i) {
                        null
                    } else {
                        val jSONObject = JSONObject(String(bArr, 4, i, charset = Charsets.UTF_8))
                        val keys = jSONObject.names()
                        val size = keys.length()
                        val strArr = arrayOfNulls<String>(size)
                        for (i2 in 0 until size) {
                            strArr[i2] = keys.getString(i2)
                        }
                        // Sorting makes tensors read from the data section in lexicographic order
                        // of name rather than JSON order, so the file must store them in that
                        // order.
                        if (size > 1) {
                            Arrays.sort(strArr)
                        }
                        val w = HashMap<String, Tensor>()
                        // Offset of the first float byte, right after the 4-byte prefix and the
                        // header.
                        var floatBuffer = i + 4
                        // A tensor reaching past the end of the file invalidates the whole file
                        var truncated = false
                        for (name in strArr) {
                            if (name == null) continue
                            val jSONArray = jSONObject.getJSONArray(name)
                            val jSONArray2 = jSONArray.length()
                            val iArr = IntArray(jSONArray2)
                            var totalLength = 1L
                            var negativeDimension = false
                            for (i3 in 0 until jSONArray2) {
                                iArr[i3] = jSONArray.getInt(i3)
                                if (iArr[i3] < 0) {
                                    negativeDimension = true
                                }
                                // The running product is capped at the file size plus one, so
                                // large shapes cannot overflow a Long and a capped count still
                                // fails the bounds check; shape [2,3] gives 6 floats, or 24 bytes.
                                totalLength = minOf(totalLength * maxOf(iArr[i3], 0), available.toLong() + 1)
                            }
                            val totalBytes = totalLength * 4
                            // A negative dimension or data running past the end sets truncated;
                            // for example, offset 20 with 24 bytes of data needs available to be
                            // at least 44.
                            if (negativeDimension || totalBytes + floatBuffer > available) {
                                truncated = true
                                break
                            }
                            val length = totalLength.toInt()
                            val i4 = totalBytes.toInt()
                            val i5 = i4 + floatBuffer
                            val wrap2 = ByteBuffer.wrap(bArr, floatBuffer, i4)
                            wrap2.order(ByteOrder.LITTLE_ENDIAN)
                            val tensor = Tensor(iArr)
                            // Reads exactly length floats from the little-endian view into the
                            // tensor's data array, starting at index 0.
                            wrap2.asFloatBuffer().get(tensor.data, 0, length)
                            w.put(name, tensor)
                            // Moves to the next tensor's bytes, so tensors are packed back to back
                            // with no gap between them.
                            floatBuffer = i5
                        }
                        if (truncated) null else w
                    }
                }
            } catch (e: Exception) {
                null
            } catch (th: Throwable) {
                CrashShield.handleThrowable(ModelFiles::class.java, th)
                null
            }
        } else null

        if (w1 == null) { return }
        // The key mapping is read under the same CrashShield guard; if it comes back null, the
        // loop below returns on its first entry, before any model is built.
        val keyMapping: Map<String, String>? = if (!CrashShield.isObjectCrashing(Model::class.java)) {
            try {
                Model.keyMapping
            } catch (th: Throwable) {
                CrashShield.handleThrowable(Model::class.java, th)
                null
            }
        } else null
        val w = HashMap<String, Tensor>()
        for (entry in w1.entries) {
            var str = entry.key
            if (keyMapping == null) return
            // Names found in the mapping are replaced by their mapped name, and others keep their
            // own; two names mapped to one key leave only one tensor.
            if (keyMapping.containsKey(str)) {
                str = keyMapping[str] ?: return
            }
            w[str] = entry.value
        }

        // A failure in Model construction ends the method without processing any task.
        val b = try {
            Model(w)
        } catch (e: Exception) {
            null
        } ?: return

        // Each rule file is named useCase, then versionId, then "_rule", joined by underscores, so
        // useCase "x" with versionId 3 gives "x_3_rule", placed in the model directory.
        for (d in trackingStartTime) {
            val sb = StringBuilder()
            d as ModelTask
            sb.append(d.useCase)
            sb.append('_')
            val d2 = sb.append(d.versionId).append("_rule").toString()

            // The same dispatcher receives the rule file whether it is downloaded now or already
            // present.
            val callback = CallbackDispatcher(5, d, b)
            val ruleFile = File(ModelFiles.getModelDirectory(), d2)

            val uri = d.assetUri
            // A download starts only when an asset URI exists and the file is absent; otherwise
            // the callback is called at once, even for a missing file when the task has no URI.
            if (uri != null && !ruleFile.exists()) {
                FileDownloadTask(uri, ruleFile, callback).execute(*arrayOfNulls<String>(0))
                continue
            }
            callback.onDownloaded(ruleFile)
        }
    }
    
    /**
     * Completes the given completer when the subject job finishes, through a ViewStateLambda
     * registered with invokeOnCompletion; the returned string is used as the future's description.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val job: Job = this.subject as DeferredJob
        job.invokeOnCompletion(ViewStateLambda(15, completer, job))
        return "Deferred.asListenableFuture"
    }

    override fun createTracker(
        hlsDataSourceFactory: HlsSourceFactory,
        loadErrorHandlingPolicy: LoadErrorPolicy,
        playlistParserFactory: PlaylistParserFactory
    ): PlaylistTracker {
        // Requires a non-null alternative factory, since !! throws NullPointerException otherwise;
        // the main factory's adapter is passed first and the alternative's second.
        val factories = this.subject as DataSourceFactoryBundle
        val primary = HlsDataSourceAdapter(factories.dataSourceFactory, 0)
        val alternative = factories.alternativeDataSourceFactory!!
        val secondary = HlsDataSourceAdapter(alternative, 0)
        return CombinedPlaylistTracker(primary, secondary, loadErrorHandlingPolicy, playlistParserFactory)
    }

    /**
     * Wraps the code, which may be null, and the message in a PlayerWarning and emits it through
     * the reporter's event emitter.
     */
    override fun onWarning(code: WarningCode?, message: String) {
        (this.subject as PlayerWarningReporter).eventEmitter.emit(PlayerWarning(code, message))
    }
    
    /**
     * Forwards the completed task together with the subject to the subject class's static handler.
     */
    override fun onComplete(task: Task<Any?>) {
        jy.a(subject as jy, task)
    }
    
    /**
     * Forwards the new default display, which may be null, to the VideoFrameReleaseHelper static
     * handler for the subject.
     */
    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(subject as VideoFrameReleaseHelper, display)
    }
    
    /**
     * Reports l2 as a percentage of l1, so l1 of 200 and l2 of 50 give 25.0; an l1 of -1 or 0
     * reports -1, and nothing is sent when no listener is set.
     */
    override fun onProgress(l1: Long, l2: Long, l3: Long) {
        val progressListener = (this.subject as ProgressDownloader).progressListener
        if (progressListener != null) {
            var f = 0f
            if (l1 != -1L) {
                f = if (l1 == 0L) -1f else {
                    (l2.toFloat() * 100.0f) / l1
                }
            } else {
                f = -1f
            }
            progressListener.onProgress(l1, l2, f)
        }
    }
    
    /**
     * Tag 0 casts the result to BrazeUser and passes it with the subject callback to the in-app
     * message interface helper; any other tag passes the result unchanged to the subject
     * ResultCallback.
     */
    override fun onSuccess(o: Any?) {
        when (tag) {
            0 -> {
                InAppMessageUserJavascriptInterface.Companion.a(this.subject as UserCallback, o as BrazeUser)
            }
            else -> {
                val c = HiddenActivity.c
                (this.subject as ResultCallback).invoke(o)
            }
        }
    }
    
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        // Delegates to the static helper of the subject factory, which builds the track selection
        // for this definition.
        return RandomTrackSelection.Factory.a((this.subject as RandomTrackSelection.Factory), definition)
    }
    
    override fun consume(timeUs: Long, buffer: ByteReader) {
        // Feeds each SEI payload with its timestamp to the caption reader, which writes into the
        // outputs held by the subject's SeiOutputs.
        CaptionSeiReader.consume(timeUs, buffer, (this.subject as SeiOutputs).outputs as Array<CaptionOutput>)
    }

    /**
     * Runs the guarded section that the tag selects: 20 cleans up the event store, 21 loads client
     * metrics, 22 calls the Uploader static helper, and any other value calls the WorkInitializer
     * helper; the result goes back to the guard.
     */
    override fun execute(): Any? {
        return when (tag) {
            20 -> {
                (subject as EventStore).cleanUp()
            }
            21 -> {
                (subject as ClientHealthMetricsStore).loadClientMetrics()
            }
            22 -> {
                Uploader.c(subject as Uploader)
            }
            else -> {
                WorkInitializer.a(subject as WorkInitializer)
            }
        }
    }

    
    /**
     * Returns 1 when the codec MIME type equals either the value read from the subject or the
     * alternative MIME type derived from it, and both codec checks against the subject pass;
     * otherwise returns 0.
     */
    override fun getScore(format: Any): Int {
        val roleFlags = (format as CodecInfo).mimeType
        val adaptiveSupport = (subject as androidx.media3.common.a_2)
        val mediaTrack = adaptiveSupport.o
        return if ((roleFlags.equals(mediaTrack) || roleFlags.equals(CodecUtil.getAlternativeMimeType(adaptiveSupport))) && format.isFormatSupported(adaptiveSupport, false) && format.isFormatCompatible(adaptiveSupport)) {
            1
        } else
            0
    }
    
    /**
     * Tag 28 passes the provider to the native component proxy's static helper; any other tag
     * passes it to the remote config proxy's static helper, with the subject cast as a remote
     * config listener.
     */
    override fun handle(provider: Provider<Any?>) {
        when (tag) {
            28 -> {
                CrashlyticsNativeComponentDeferredProxy.b((subject as CrashlyticsNativeComponentDeferredProxy), provider)
            }
            else -> {
                RemoteConfigDeferredProxy.a((subject as CrashlyticsRemoteConfigListener), provider)
            }
        }
    }
    
    override fun perform(view: View?, arguments: CommandArguments?): Boolean {
        // Returns what the drag handle's static helper gives for the subject and the target view;
        // the command arguments are not used.
        return BottomSheetDragHandleView.c((subject as BottomSheetDragHandleView), view)
    }
    
    override fun timeUsToTargetTime(l1: Long): Long {
        // Maps a seek time to a FLAC sample number through the subject's stream metadata, which
        // the binary search seeker then uses as its target.
        return (subject as FlacStreamMetadata).getSampleNumber(l1)
    }
}
