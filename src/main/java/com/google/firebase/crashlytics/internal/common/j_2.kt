/*
 * Adapts one stored delegate to many callback interfaces from Tasks, Sentry, Gson, data transport
 * and app code. Each instance is built with a delegate and a kind code. Methods shared by several
 * call sites switch on kind to pick the helper or delegate call, and the other methods ignore
 * kind. The delegate is cast to whatever the invoked method expects, so an instance only works
 * through the interface its kind was made for, and a wrong pairing fails with a cast or null
 * error. Both fields are set once in a constructor and never change.
 */
package com.google.firebase.crashlytics.internal.common

import ads.interstitial.AssetListLoader
import callbacks.ValueCallback2
import deficiencies.Deficiency
import deficiencies.ErrorListener
import deficiencies.ErrorReporter
import app.dispatch4.DispatchLambda
import errors.ErrorCategory
import player.events.Warning
import extractor.StreamMetadata
import extractor.TargetTimeConverter
import id.CollectionUtils
import images.ImageCollection
import registry.ListenerRegistry
import results.ResultCallback
import splash.SplashCondition
import app.fragment.helpers.MutableStateHolder3
import ui.ButtonComposable
import app.cast.playback.AppUpdateHandler
import util.NumberUtils
import util.ValueConsumer

import androidx.activity.result.ActivityResult

import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor

import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.SentryLevel
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.navigation.SentryNavigationListener
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.util.HintUtils
import io.sentry.util.TracingUtils

import java.lang.reflect.Constructor
import java.util.concurrent.CountDownLatch

import mobile.app.Mobile1001Activity

/**
 * Callback shared by several call sites; [kind] selects what is done with [delegate].
 */
class j_2 : Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, Transformer<Any?, Any?>,
    ObjectConstructor<Any?>, TargetTimeConverter, ErrorListener, ResultCallback<Any?>, ValueConsumer<Any?>,
    ScopeCallback, HintUtils.SentryHintFallback, Scope.IWithPropagationContext, SplashCondition,
    OnSuccessListener<Any?> {
    /**
     * Numeric code fixed at construction. run, accept(hint, clazz), onResult, then(task), onError
     * and construct branch on it, and any unmatched code falls to that method's else branch.
     */
    @JvmField
    val kind: Int

    /**
     * Target of every call. Its required type depends on which interface method is invoked and,
     * where that method branches, on kind.
     */
    @JvmField
    val delegate: Any?

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Function delegates always get kind 15, and addListener expects its delegate to be such a
     * function.
     */
    constructor(function: Function2<*, *, *>) {
        this.kind = 15
        this.delegate = function
    }

    /**
     * Kinds 17 to 21 and 24 forward the delegate and scope to static helpers. Any other kind
     * treats the delegate as a SentryLevel and sets it on the scope, throwing if the delegate is
     * null.
     */
    override fun run(scope: IScope) {
        when (kind) {
            21 -> SessionCaptureStrategy.d(delegate as SessionCaptureStrategy?, scope)
            20 -> BufferCaptureStrategy.d(delegate as BufferCaptureStrategy?, scope)
            19 -> SentryNavigationListener.d(delegate as ITransaction?, scope)
            18 -> SentryNavigationListener.b(delegate as SentryNavigationListener?, scope)
            17 -> SentryGestureListener.c(delegate as SentryGestureListener?, scope)
            24 -> TracingUtils.c(
                scope,
                delegate as PropagationContext?
            )

            else -> (delegate as SentryLevel?)!!.let(scope::setLevel)
        }
    }

    /**
     * Ignores kind, and the delegate must be an IScope.
     */
    override fun accept(it: PropagationContext) {
        TracingUtils.b(delegate as IScope?, it)
    }

    /**
     * Kind 22 passes the delegate as an ILogger. Every other kind passes it as a
     * SentryNullableConsumer.
     */
    override fun accept(hint: Any?, clazz: Class<*>) {
        when (kind) {
            22 -> HintUtils.a(delegate as ILogger?, hint, clazz)
            else -> HintUtils.b(delegate as HintUtils.SentryNullableConsumer<Any?>?, hint, clazz)
        }
    }

    /**
     * Adds each consumed item to the delegate ImageCollection, whatever the kind.
     */
    override fun accept(item: Any?) {
        (delegate as ImageCollection?)!!.add(item)
    }

    /**
     * Kind 12 casts the result to ActivityResult for a DispatchLambda. Other kinds read the
     * holder's value at call time, so whichever ValueCallback2 is stored there when the result
     * arrives receives it.
     */
    override fun onResult(t: Any?) {
        when (kind) {
            12 -> (delegate as DispatchLambda?)!!.invoke(t as ActivityResult)
            else -> ((delegate as MutableStateHolder3?)!!.value as ValueCallback2).invoke(t)
        }
    }

    /**
     * The condition holds only while the delegate activity's referrerHandled is false.
     */
    override fun shouldKeep(): Boolean {
        Mobile1001Activity.LAUNCH_FLAG
        return !(delegate as Mobile1001Activity?)!!.referrerHandled
    }

    /**
     * Kinds 0 to 3 route the finished task to worker, utility or coordinator helpers along with
     * the delegate. Any other kind treats the delegate as a Task of ConfigContainer.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            3 -> CrashlyticsWorker.e(
                delegate as SuccessContinuation<Any?, Any?>?,
                task
            )

            2 -> CrashlyticsWorker.d(delegate as Runnable?, task)
            1 -> Utils.a(delegate as CountDownLatch?, task)
            0 -> SessionReportingCoordinator.b(
                delegate as SessionReportingCoordinator?, task
            )

            else -> FirebaseRemoteConfig.d(delegate as Task<ConfigContainer>?, task)
        }
    }

    /**
     * Ignores kind. The delegate must be a FetchResponse, and the input is cast to
     * ConfigContainer.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(input: Any?): Task<Any?> {
        return ConfigFetchHandler.b(
            delegate as ConfigFetchHandler.FetchResponse?,
            input as ConfigContainer?
        ) as Task<Any?>
    }

    /**
     * Kind 10 posts a Warning in the AdvertisingGeneral category with the message. Other kinds map
     * the deficiency through ButtonComposable.mapError and report it.
     */
    override fun onError(it: Deficiency?, errorMessage: String) {
        when (kind) {
            10 -> (delegate as AssetListLoader?)!!.eventEmitter.post(
                Warning(
                    ErrorCategory.AdvertisingGeneral,
                    errorMessage
                )
            )

            else -> (delegate as ErrorReporter?)!!.report(ButtonComposable.mapError(it), errorMessage)
        }
    }

    /**
     * Ignores kind. The delegate must be an EventGDTLogger, and the input is cast to SessionEvent.
     */
    override fun apply(input: Any?): Any? {
        return EventGDTLogger.a(delegate as EventGDTLogger?, input as SessionEvent?)
    }

    /**
     * Kind 7 builds from a Class delegate. Every other kind builds from a Constructor delegate.
     */
    override fun construct(): Any? {
        return when (kind) {
            7 -> ConstructorConstructor.k(delegate as Class<*>?)
            else -> ConstructorConstructor.l(delegate as Constructor<*>?)
        }
    }

    /**
     * Hands the success value to the delegate AppUpdateHandler.
     */
    override fun onSuccess(t: Any?) {
        Mobile1001Activity.LAUNCH_FLAG
        (delegate as AppUpdateHandler?)!!.invoke(t)
    }

    /**
     * Multiplies before dividing so integer division does not drop sub-second time. For example,
     * 2,000,000 µs at 44,100 Hz gives 88,200, which is then clamped to between 0 and totalSamples
     * minus 1, so 50,000 total samples would yield 49,999.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        val metadata = delegate as StreamMetadata
        return NumberUtils.constrain(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    /**
     * Reads and reassigns the shared listeners under the registry lock, so two concurrent calls
     * cannot overwrite each other's addition.
     */
    fun addListener() {
        synchronized(ListenerRegistry.lock) {
            ListenerRegistry.listeners = CollectionUtils.plus(
                ListenerRegistry.listeners,
                delegate as Function2<*, *, *>
            )
        }
    }
}
