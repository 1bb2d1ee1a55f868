/*
 * Gathers many small stateless callbacks into one class; the int index decides which body runs
 * inside each interface method that has several uses, and the other methods ignore it. Most bodies
 * forward straight to a library factory or predicate: bundle restore, chunk extractor choice, ID3
 * frame test, library version lookup. The largest, applyFeatureState, reacts to a feature check by
 * switching tracking, crash handling, crash-shield and error-report upload, or ANR detection. Any
 * shared state lives in the static objects those branches touch (CrashHandler, AnrHandler,
 * EventTracker, CrashGuard), so the branches guard against double installation themselves.
 */
package app.dispatch3

import android.content.Context
import android.os.Bundle
import android.text.Editable

import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor
import com.google.android.exoplayer2.source.chunk.ChunkExtractor
import com.google.android.exoplayer2.source.chunk.MediaParserChunkExtractor
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent

import io.sentry.android.core.SentryLogcatAdapter

import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import anr.AnrDetector
import anr.AnrHandler
import common.ValueConsumer
import crash.CrashHandler
import errors.ErrorReport
import extractor.ExtractorFactory
import extractor.MediaExtractor
import extractors.DefaultMediaExtractor
import features.Environment
import features.Feature
import features.FeatureCallback
import features.FeatureManager
import features.ReportFileFilter
import features.RequestValidator
import flags.CrashShieldState
import input.InputSource
import instrument.InstrumentUtility
import lifecycle.CrashSetup
import loader.Loader
import loader.LoaderConfig
import loader.LoaderFactory
import loading.ReportLoader
import requests.RequestFactory
import sdk.BatchTask
import sdk.ReportCallback
import sdk.RequestBatch
import sdk.SdkCore
import sdk.SdkSettings
import shield.CrashGuard
import sorting.ReportComparator
import tracking.EventTracker

/**
 * Implements several stateless callback interfaces; [index] selects the body for the
 * interfaces that are used in more than one place.
 */
class MultiActionHandler_(val index: Int) : ValueConsumer, FeatureCallback,
    LoaderFactory, ExtractorFactory,
    ListenerSet.IterationFinishedEvent<AnalyticsListener>, Bundleable.Creator<Bundleable>,
    Id3Decoder.FramePredicate, ChunkExtractor.Factory, CacheKeyFactory,
    TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor<Context> {

    /**
     * Index 0 releases the handler's resource; any other index shuts down the executor, which per
     * ExecutorService.shutdown stops new tasks but lets queued ones finish.
     */
    override fun accept(o1: Any?) {
        when (index) {
            0 -> {
                (o1 as PlaybackStateHandler_).resource.release()
                return
            }
            else -> {
                (o1 as ExecutorService).shutdown()
                return
            }
        }
    }

    // Looks up an optional decoder extension; the FLAC one only when its native library is available.
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Reflection probe: a class missing from the classpath surfaces as ClassNotFoundException from
     * Class.forName instead of a null result. Any index other than 7 always returns the
     * no-argument MIDI constructor.
     */
    fun getExtensionConstructor(): Constructor<out MediaExtractor>? {
        when (index) {
            // Comparing with true instead of casting means a null or non-Boolean result from
            // isAvailable counts as unavailable; the FLAC constructor takes one Int argument.
            7 -> return if (true == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                    .getMethod("isAvailable").invoke(null)
            ) Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(MediaExtractor::class.java)
                .getConstructor(Int::class.javaPrimitiveType) else null
            else -> return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(MediaExtractor::class.java)
                .getConstructor()
        }
    }

    override fun buildCacheKey(spec: DataSpec): String = CacheKeyFactory.a(spec)

    /**
     * z is the feature's state. Index 1 flips tracking, 9 installs crash handling and uploads
     * crash-shield reports, 10 uploads error reports, and any other index starts ANR detection.
     * Only index 1 does anything when z is false.
     */
    override fun applyFeatureState(z: Boolean) {
        when (index) {
            1 -> {
                if (z) {
                    // Each flip is skipped while CrashGuard has EventTracker disabled, and any
                    // throwable goes to CrashGuard instead of propagating.
                    if (!CrashGuard.isDisabled(EventTracker::class.java)) {
                        try {
                            EventTracker.enabled.set(true)
                        } catch (th: Throwable) {
                            CrashGuard.handleThrowable(EventTracker::class.java, th)
                        }
                    }
                } else {
                    if (!CrashGuard.isDisabled(EventTracker::class.java)) {
                        try {
                            EventTracker.enabled.set(false)
                        } catch (th2: Throwable) {
                            CrashGuard.handleThrowable(EventTracker::class.java, th2)
                        }
                    }
                }
                return
            }
            9 -> {
                if (z) {
                    // Holding CrashHandler.lock makes the installed check and the assignment one
                    // step, so repeated enables install a single handler and later calls only log
                    // a warning.
                    synchronized(CrashHandler.lock) {
                        if (SdkSettings.isCollectionEnabled()) {
                            CrashSetup.prepare()
                        }
                        if (CrashHandler.installed != null) {
                            SentryLogcatAdapter.w(
                                "ab.a",
                                "Already enabled!"
                            )
                        } else {
                            // getDefaultUncaughtExceptionHandler may return null, and that value
                            // is passed as it is to the new CrashHandler.
                            val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                            val handler = CrashHandler(previousHandler)
                            CrashHandler.installed = handler
                            Thread.setDefaultUncaughtExceptionHandler(handler)
                        }
                    }
                    // Crash-shield files are loaded, and each valid one becomes a POST to
                    // "<appId>/instruments" with its text under crash_shield; a missing directory
                    // or a null listFiles result gives no files. CrashGuard.active is set even
                    // when collection is off or the environment is restricted.
                    if (FeatureManager.isEnabled(Feature.CrashShield)) {
                        CrashShieldState.enabled = true
                        if (SdkSettings.isCollectionEnabled() && !Environment.isRestricted()) {
                            val reportDir = InstrumentUtility.getReportDir()
                            val exceptionFiles: Array<File> = if (reportDir == null) {
                                arrayOf()
                            } else {
                                reportDir.listFiles(ReportFileFilter(3)) ?: arrayOf()
                            }
                            val validReports = ArrayList<Any?>()
                            for (file in exceptionFiles) {
                                val report = ReportLoader.load(file)
                                if (report.isValid()) {
                                    val params = JSONObject()
                                    try {
                                        params.put("crash_shield", report.toString())
                                        validReports.add(
                                            RequestFactory.newPostRequest(
                                                null,
                                                String.format("%s/instruments", SdkCore.getAppId()),
                                                params,
                                                ReportCallback(report, 1)
                                            )
                                        )
                                    } catch (e: JSONException) {
                                        // the report is skipped
                                    }
                                }
                            }
                            // An empty list sends nothing; otherwise all requests go out as one
                            // validated batch on the SDK executor.
                            if (validReports.isNotEmpty()) {
                                val batch = RequestBatch(validReports)
                                RequestValidator.validate(batch)
                                BatchTask(batch).executeOnExecutor(SdkCore.getExecutor())
                            }
                        }
                        CrashGuard.active = true
                    }
                    FeatureManager.isEnabled(Feature.ThreadCheck)
                }
                return
            }
            10 -> {
                if (z) {
                    // Same gating as the crash-shield upload, but the files are matched by
                    // ReportFileFilter(4) and each one is read back by its file name.
                    if (SdkSettings.isCollectionEnabled() && !Environment.isRestricted()) {
                        val reportDir = InstrumentUtility.getReportDir()
                        val exceptionFiles: Array<File> = if (reportDir == null) {
                            arrayOf()
                        } else {
                            reportDir.listFiles(ReportFileFilter(4)) ?: arrayOf()
                        }
                        val validReports = ArrayList<ErrorReport>()
                        for (file in exceptionFiles) {
                            val report = ErrorReport()
                            val name = file.name
                            report.filename = name
                            val json = InstrumentUtility.readFile(name)
                            if (json != null) {
                                // optLong falls back to 0 when the key is absent, and optString
                                // with a null fallback leaves errorMessage null, so for a readable
                                // file the error message decides whether the report is kept.
                                report.timestamp = json.optLong("timestamp", 0L)
                                report.errorMessage = json.optString("error_message", null)
                            }
                            if (report.errorMessage != null && report.timestamp != null) {
                                validReports.add(report)
                            }
                        }
                        // Reports are sorted with ReportComparator(21), then at most the first
                        // 1000 go into the array; with 1200 valid reports, entries 0 to 999 are
                        // sent. The callback receives the full list, not the trimmed array.
                        validReports.sortWith(ReportComparator(21))
                        val s = JSONArray()
                        var i = 0
                        while (i < validReports.size && i < 1000) {
                            s.put(validReports[i])
                            i++
                        }
                        InstrumentUtility.sendReports("error_reports", s, ReportCallback(validReports, 2))
                    }
                }
                return
            }
            else -> {
                // The class lock plus getAndSet on enabled make start-up happen once. The first
                // enable processes pending reports when collection is on and schedules
                // AnrDetector.checkTask every 500 ms starting at once; later enables find the flag
                // already set and return. Scheduling failures are reported against AnrDetector,
                // any other failure against AnrHandler.
                if (z) {
                    synchronized(AnrHandler::class.java) {
                        if (!CrashGuard.isDisabled(AnrHandler::class.java)) {
                            try {
                                if (!AnrHandler.enabled.getAndSet(true)) {
                                    if (SdkSettings.isCollectionEnabled()) {
                                        AnrHandler.processPending()
                                    }
                                    if (!CrashGuard.isDisabled(AnrDetector::class.java)) {
                                        try {
                                            AnrDetector.scheduler.scheduleAtFixedRate(
                                                AnrDetector.checkTask, 0L, 500L, TimeUnit.MILLISECONDS
                                            )
                                        } catch (th3: Throwable) {
                                            CrashGuard.handleThrowable(AnrDetector::class.java, th3)
                                        }
                                    }
                                }
                            } catch (th4: Throwable) {
                                CrashGuard.handleThrowable(AnrHandler::class.java, th4)
                            }
                        }
                    }
                }
                return
            }
        }
    }

    override fun countLength(editable: Editable?): Int = TextInputLayout.a(editable)

    /**
     * Each call returns a new one-element array, so callers never share extractor instances.
     */
    override fun createExtractors(): Array<MediaExtractor> =
        arrayOf<MediaExtractor>(DefaultMediaExtractor(0))

    /**
     * Index 21 uses the bundled extractor, any other index the MediaParser-based one; all
     * arguments are passed unchanged.
     */
    override fun createProgressiveMediaExtractor(
        trackType: Int,
        format: Format,
        enableEventMessageTrack: Boolean,
        closedCaptionFormats: List<Format>,
        trackOutput: TrackOutput?,
        playerId: PlayerId
    ): ChunkExtractor? = when (index) {
        21 -> BundledChunkExtractor.a(trackType, format, enableEventMessageTrack, closedCaptionFormats, trackOutput, playerId)
        else -> MediaParserChunkExtractor.a(trackType, format, enableEventMessageTrack, closedCaptionFormats, trackOutput, playerId)
    }

    /**
     * Index chooses which type is restored from the bundle; any index not listed restores a
     * VideoSize.
     */
    override fun fromBundle(bundle: Bundle): Bundleable = when (index) {
        16 -> AudioAttributes.a(bundle)
        19 -> AdPlaybackState.a(bundle)
        20 -> AdPlaybackState.AdGroup.a(bundle)
        23 -> Cue.a(bundle)
        25 -> ColorInfo.a(bundle)
        else -> VideoSize.a(bundle)
    }

    /**
     * Each call wraps the input source in a new Loader with the default config.
     */
    override fun createFactory(g_: InputSource): Loader = Loader(g_, LoaderConfig.DEFAULT)

    /**
     * Index 17 uses Mp3Extractor's frame predicate, any other index Id3Decoder's; the version and
     * four id bytes are passed through unchanged.
     */
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean = when (index) {
        17 -> Mp3Extractor.b(majorVersion, id0, id1, id2, id3)
        else -> Id3Decoder.a(majorVersion, id0, id1, id2, id3)
    }

    /**
     * Index 28 routes the context to FirebaseCommonRegistrar.c, any other index to
     * FirebaseCommonRegistrar.b.
     */
    override fun extract(o1: Context): String = when (index) {
        28 -> FirebaseCommonRegistrar.c(o1)
        else -> FirebaseCommonRegistrar.b(o1)
    }

    /**
     * Runs after a listener iteration finishes, passing each listener and the collected event
     * flags to the analytics collector.
     */
    override fun invoke(o1: AnalyticsListener, set: FlagSet) {
        DefaultAnalyticsCollector.g(o1, set)
    }
}
