/*
 * Implements many listener, transform and factory interfaces in one class, whose integer variant,
 * fixed at construction, picks the behavior of several methods. Activity and permission results,
 * token tasks and Sentry setup are only logged or configured. Transfer-function, extractor and
 * invoke calls instead branch on the variant to sRGB math, TransferTables calls or Binding
 * actions. configure hands Sentry a second instance with variant 9 as its screenshot callback, so
 * execute runs through that instance. The class holds no state other than the read-only variant.
 */
package app.support2

import errors.SourceErrorCode
import app.playback.retry.RetryPlaybackContext
import playback.Binding
import playback.MetaData
import android.app.Activity
import androidx.activity.result.ActivityResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import deficiencies.ResultListener
import transform.FloatTransform
import io.sentry.Hint
import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroidOptions
import invoker.Invoker
import colorspace.TransferFunction
import colorspace.TransferTables
import execution.ExecutionHandler
import keyed.KeyedExtractor
import passthrough.PassthroughExtractor
import timber.log.Timber
import factory.ResultFactory
import defaults.Defaults
import request.Flags
import request.RequestSpec
import link.Source
import link.Target
import extractor.Extractor
import extractor.ExtractorProvider
import mapping.MediaTypeMapper

// Shared callback object; each interface method dispatches on the variant.
class AppCallbacks : ResultListener, FloatTransform, OnCompleteListener<Any>,
        Sentry.OptionsConfiguration<SentryOptions>,
        SentryAndroidOptions.BeforeCaptureCallback, ScopeCallback, TransferFunction, ExtractorProvider,
        ResultFactory, Invoker, ExecutionHandler
{
    override fun onResult(result: Any?) {
        when (variant) {
            // Only variant 4 expects an ActivityResult; the cast throws ClassCastException for any
            // other argument type.
            4 -> {
                result as ActivityResult

                if (result.resultCode != Activity.RESULT_OK)
                    Timber.d("App update flow failed! resultCode=${result.resultCode}")
            }
            else -> {
                // Every variant other than 4 lands here, so the result must be a non-null Boolean
                // or the cast throws.
                val isGranted = result as Boolean
                if (isGranted) {
                    Timber.w("Push Notifications permission enabled.")
                } else {
                    Timber.w("Push Notifications permission not granted.")
                }
            }
        }
    }

    private fun release(@Suppress("UNUSED_PARAMETER") readAt: RetryPlaybackContext?) {}

    override fun identityTransform(value: Float): Float = value
    override fun onUnusedVar(error: SourceErrorCode?, ignored: String) {}

    override fun configure(options: SentryOptions) {
        options as SentryAndroidOptions
        // The new instance's variant does not affect execute, which is the method Sentry calls on
        // it.
        options.setBeforeScreenshotCaptureCallback(AppCallbacks(9))
    }

    override fun onComplete(task: Task<Any>) {
        if (!task.isSuccessful) {
            Timber.w(task.exception, "FCMService Fetching FCM registration token failed")
            return
        } else {
            task.result
            Timber.d("FCMService token available in debug build")
        }
    }

    override fun run(scope: IScope) {
        scope.setUser(null)
    }

    // Each call builds a fresh one-element array.
    override fun createExtractors(): Array<out Extractor> {
        return when (variant) {
            // Variant 19 gets a KeyedExtractor built from 16 and the default key, and every other
            // variant gets a PassthroughExtractor.
            19 -> arrayOf<Extractor>(KeyedExtractor(16, Defaults.DEFAULT_KEY))
            else -> arrayOf<Extractor>(PassthroughExtractor())
        }
    }

    override fun applyTransferFunction(value: Double): Double = when (variant) {
        // sRGB encoding of a linear value, mirrored for negative values
        11 -> {
            // Both sRGB branches work on the magnitude, and copySign then restores the input's
            // sign, so -0.5 maps to the negative of the result for 0.5.
            val absolute = if (value < 0.0) -value else value
            Math.copySign(
                if (absolute >= 0.0031308049535603718)
                    (Math.pow(absolute, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                else
                    absolute / 0.07739938080495357,
                value,
            )
        }
        // sRGB decoding to a linear value, mirrored for negative values
        12 -> {
            val absolute = if (value < 0.0) -value else value
            Math.copySign(
                if (absolute >= 0.04045)
                    Math.pow(0.9478672985781991 * absolute + 0.05213270142180095, 2.4)
                else
                    0.07739938080495357 * absolute,
                value,
            )
        }
        // Variants 13 to 16 use lutA for the forward calls and lutB for the inverse calls, while
        // any unlisted variant returns the input unchanged.
        13 -> TransferTables.interpolateForward(TransferTables.lutA, value)
        14 -> TransferTables.lookupForward(TransferTables.lutA, value)
        15 -> TransferTables.interpolateInverse(TransferTables.lutB, value)
        16 -> TransferTables.lookupInverse(TransferTables.lutB, value)
        else -> value
    }

    // This value is read by onResult, createExtractors, applyTransferFunction and invoke. The
    // other overrides ignore it.
    val variant: Int

    constructor(variant: Int) : super() {
        this.variant = variant
    }

    // Accepts a host but stores only the variant, so it behaves exactly like the single-argument
    // constructor.
    constructor(
        @Suppress("UNUSED_PARAMETER") host: Source?,
        variant: Int,
    ) : super() {
        this.variant = variant
    }

    override fun createResult(
        first: RequestSpec?,
        second: RequestSpec?,
        metaData: MetaData?,
    ): MediaTypeMapper = MediaTypeMapper(25)
    override fun execute(
        event: SentryEvent,
        @Suppress("UNUSED_PARAMETER") hint: Hint,
        isMainThread: Boolean,
    ): Boolean {
        // A crashed event returns true on any thread, while a non-crashed FATAL event returns true
        // only off the main thread.
        val shouldSendEvent = event.isCrashed || (!isMainThread && event.level == SentryLevel.FATAL)
        return shouldSendEvent // Screenshot for crashes, and for fatal events when the flag is false
    }

    override fun invoke(node: Any?) {
        when (variant) {
            24 -> {
                node as Binding
                // Variant 24 registers a newly built RequestSpec on each call.
                node.registerListener(RequestSpec(2, Flags(1), 1003))
            }
            25 -> {
                node as Binding
                node.onRenderedFirstFrame()
            }
            else -> node as Target
        }

    }
}
