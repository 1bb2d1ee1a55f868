/*
 * Keeps seven untyped fields whose meaning depends on which constructor built the object, and each
 * method casts them to the types its role needs. `createRenderers` expects the eight-argument
 * constructor, and `discoverRouteProviders` expects the `Context`/`K3.f_2` one. The listener and
 * event methods expect the looper-based ones. Calling a method on an object built for another role
 * fails at its first cast. In the event role, `queueEvent` stores runnables that run only when
 * `flushPendingEvents` is called.
 */
package app.player.metadata

import C2.p
import K3.D_2
import K3.G_2
import K3.b0_2
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bitmovin.player.api.DeviceDescription
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet
import timing.j_2
import timing.k_2
import timing.s_2
import timing.u_2
import w2.x_2
import app.http.client.A_2

// Shared state for renderer creation, listener bookkeeping and route provider discovery;
// each constructor sets up the fields for one of these roles.
class PlayerComponents {
    /**
     * Each field's runtime type follows the constructor. For example, `listeners` is a
     * `PackageManager`, a `CopyOnWriteArraySet<k_2>` or the renderer reporting callback.
     */
    val context: Any
    val handlerWrapper: Any
    val eventSink: Any
    val listeners: Any
    val pendingItems: Any
    val queuedEvents: Any
    val lock: Any

    /**
     * Depending on the role, this flag blocks `addListener` after `release`, becomes the
     * renderer's stuck-detection switch, or limits newer provider services to this app's own
     * package.
     */
    var released: Boolean = false
    /**
     * This flag turns on the thread check, sets the text renderer's `L` to its negation, or gates
     * route discovery.
     */
    var enabled: Boolean = false

    /**
     * Route discovery role. `Handler()` binds to the looper of the constructing thread, and
     * `listeners` holds the package manager that is queried during discovery.
     */
    constructor(context: Context, handlerWrapper: K3.f_2) {
        pendingItems = ArrayList<b0_2>()
        queuedEvents = Wa.d_2(this, 3)
        lock = I1.b_2(this, 1)
        this.context = context
        this.handlerWrapper = handlerWrapper
        eventSink = Handler()
        listeners = context.packageManager
    }

    /**
     * Starts with an empty listener set and the thread check turned on.
     */
    constructor(looper: Looper, clock: s_2, eventInvoker: j_2) :
            this(CopyOnWriteArraySet<k_2>(), looper, clock, eventInvoker, true)

    /**
     * Event role. `queuedEvents` collects runnables and `pendingItems` is the queue being drained.
     * `lock` is a plain object that guards `released`.
     */
    constructor(
        eventSet: CopyOnWriteArraySet<k_2>, looper: Looper, clock: s_2,
        eventInvoker: j_2, throwsWhenUsingWrongThread: Boolean,
    ) {
        context = clock
        listeners = eventSet
        eventSink = eventInvoker
        lock = Any()
        pendingItems = ArrayDeque<Runnable>()
        queuedEvents = ArrayDeque<Runnable>()
        handlerWrapper = clock.a(looper, J2.g_2(this, 3))
        enabled = throwsWhenUsingWrongThread
    }

    /**
     * Renderer role. The parameters are stored unchanged in the shared fields, and
     * `createRenderers` reads them back.
     */
    constructor(
        context: Context,
        eventEmitter: t8.c_2,
        onInternalRendererReporting: u8.s_2,
        devicesThatRequireSurfaceWorkaround: List<DeviceDescription>,
        forceReuseVideoCodecReasons: Set<u7.a_2>,
        reuseReasonFilter: Q8.c_2,
        stuckDetectionEnabled: Boolean,
        enabled: Boolean
    ) {
        this.context = context
        handlerWrapper = Ab.a_2(context, 0.toShort())
        eventSink = eventEmitter
        listeners = onInternalRendererReporting
        pendingItems = devicesThatRequireSurfaceWorkaround
        queuedEvents = forceReuseVideoCodecReasons
        lock = reuseReasonFilter
        released = stuckDetectionEnabled
        this.enabled = enabled
    }

    /**
     * This method does not call `verifyThread`. Instead, the lock orders it against `release`, so
     * once `released` is set, new listeners are silently dropped.
     */
    fun addListener(listener: Any) {
        synchronized(lock) {
            if (!released) {
                (listeners as CopyOnWriteArraySet<k_2>).add(k_2(listener))
                return
            }
        }
    }

    fun createRenderers(
        handler: Handler,
        videoRendererEventListener: x_2,
        audioRendererEventListener: x_2,
        textRendererOutput: x_2,
        metadataRendererOutput: x_2
    ): Array<w2.f_2> {
        // Renderers are added in this order: video, audio, text, metadata, then the two from `X2`
        // and `G2`.
        val renderers = ArrayList<w2.f_2>()
        val context = this.context as Context
        val codecSelector = handlerWrapper as Ab.a_2
        val forceReuseVideoCodecReasons = queuedEvents as Set<u7.a_2>
        val reuseReasonFilter = lock as Q8.c_2
        val eventEmitter = eventSink as t8.c_2
        val devicesThatRequireSurfaceWorkaround = pendingItems as List<DeviceDescription>
        val onInternalRendererReporting = listeners as u8.s_2
        val stuckDetectionEnabled = released
        renderers.add(
            CustomVideoRenderer(
                eventEmitter,
                devicesThatRequireSurfaceWorkaround,
                onInternalRendererReporting,
                forceReuseVideoCodecReasons,
                reuseReasonFilter,
                stuckDetectionEnabled,
                context,
                codecSelector,
                handler,
                videoRendererEventListener
            )
        )

        val audioSinkBuilder = Q6.H_2(context)
        // The builder's `b` flag is passed to this check as false and is then set, before the
        // defaults are filled in.
        q2.b_2.i(!audioSinkBuilder.b)
        audioSinkBuilder.b = true
        // Defaults are filled in only when the caller left them unset. The chain is the caller's
        // processors, which is an empty array here, followed by the silence-skipping and sonic
        // processors.
        if (audioSinkBuilder.d == null) {
            val audioProcessors = arrayOf<o2.g_2>()
            val silenceSkippingProcessor = A_2()
            val sonicProcessor = o2.j_2()
            sonicProcessor.c = 1.0f
            sonicProcessor.d = 1.0f
            val notSet = o2.e_2.e
            sonicProcessor.e = notSet
            sonicProcessor.f = notSet
            sonicProcessor.g = notSet
            sonicProcessor.h = notSet
            val emptyBuffer = o2.g_2.a
            sonicProcessor.k = emptyBuffer
            sonicProcessor.l = emptyBuffer.asShortBuffer()
            sonicProcessor.m = emptyBuffer
            sonicProcessor.b = -1
            val processorChain = a1.l()
            // The array has two extra slots, so with no caller processors the two appended
            // processors land at indices 0 and 1.
            val allProcessors = arrayOfNulls<o2.g_2>(audioProcessors.size + 2)
            processorChain.a = allProcessors
            System.arraycopy(audioProcessors, 0, allProcessors, 0, audioProcessors.size)
            processorChain.b = silenceSkippingProcessor
            processorChain.c = sonicProcessor
            allProcessors[audioProcessors.size] = silenceSkippingProcessor
            allProcessors[audioProcessors.size + 1] = sonicProcessor
            audioSinkBuilder.d = processorChain
        }
        if (audioSinkBuilder.g == null) {
            audioSinkBuilder.g = me.k_2(context, 20)
        }
        val audioSink = y2.x_2(audioSinkBuilder)
        renderers.add(
            CustomAudioRenderer(
                context,
                codecSelector,
                handler,
                audioRendererEventListener,
                audioSink,
                listeners as u8.s_2,
                reuseReasonFilter
            )
        )
        renderers.add(R2.d_2(textRendererOutput, handler.looper))
        // This applies to every renderer in the list that is an `R2.d_2`. At this point that means
        // the text renderer added just above.
        renderers
            .filterIsInstance<R2.d_2>()
            .forEach { renderer ->
                renderer.L = !enabled
            }
        // Video, audio and text are already in the list, so the size is 3. That is the index the
        // metadata renderer added next will have.
        val metadataForwarder = MetadataForwarder(this, renderers.size)
        renderers.add(K8.a_2(metadataRendererOutput, handler.looper, metadataForwarder))
        renderers.add(X2.b_2())
        renderers.add(G2.h_2(G2.c_2.N))

        return renderers.toTypedArray()
    }

    /**
     * Does nothing when no events are queued. When events are queued, it sends a what=1 message at
     * the front of the handler's queue, unless one is already pending, so at most one such message
     * waits there.
     */
    fun flushPendingEvents() {
        verifyThread()
        val queued = queuedEvents as ArrayDeque<Runnable>
        if (!queued.isEmpty()) {
            val handler = handlerWrapper as u_2
            if (!handler.a.hasMessages(1)) {
                val message = u_2.b()
                message.a = handler.a.obtainMessage(1)
                handler.a.sendMessageAtFrontOfQueue(message.a)
                message.a()
            }
            val pending = pendingItems as ArrayDeque<Runnable>
            val wasEmpty = pending.isEmpty()
            // Queued events are appended after any that are still pending, so events run in the
            // order they were queued.
            pending.addAll(queued)
            queued.clear()
            // Only the outermost call drains, so nested flushes keep the event order.
            if (wasEmpty) {
                while (!pending.isEmpty()) {
                    // The runnable stays at the head of the deque while it runs. A nested flush
                    // therefore sees a non-empty deque and only appends.
                    pending.peekFirst().run()
                    pending.removeFirst()
                }
            }
        }
    }

    fun queueEvent(event: Int, argument: q2.i_2) {
        verifyThread()

        // Takes a snapshot of the listener set, so listeners added or removed before the flush do
        // not change who receives this event.
        val copy = CopyOnWriteArraySet(listeners as CopyOnWriteArraySet<k_2>)

        (queuedEvents as ArrayDeque<Runnable>).add(p(copy, event, argument, 6))
    }

    /**
     * Sets `released` under the lock so that later `addListener` calls are ignored. Each listener
     * is then marked and, if its `c` flag was set, handed to `eventSink` before the set is
     * cleared.
     */
    fun release() {
        verifyThread()
        synchronized(lock) {
            released = true
        }

        for (listener in (listeners as CopyOnWriteArraySet<k_2>)) {
            val e1 = eventSink as j_2
            listener.d = true
            if (listener.c) {
                listener.c = false

                val j_ = listener.b.d()
                e1.a(listener.a, j_)
            }
        }

        (listeners as CopyOnWriteArraySet<k_2>).clear()
    }

    fun removeListener(listener: Any) {
        verifyThread()
        (listeners as CopyOnWriteArraySet<k_2>).run {
            forEach {
                if (it.a == listener) {
                    it.d = true
                    if (it.c) {
                        it.c = false
                        val eventSink = eventSink as j_2

                        eventSink.a(it.a, it.b.d())
                    }
                    remove(it)
                }
            }
        }
    }

    /**
     * Queues one event and then drains the queue right away, so the event is delivered before this
     * call returns unless a flush is already in progress.
     */
    fun queueEventAndFlush(what: Int, argument: q2.i_2) {
        queueEvent(what, argument)
        flushPendingEvents()
    }

    fun verifyThread() {
        if (!enabled) {
            return
        }

        // The check passes the comparison result to `q2.b_2.i`. It runs only when the thread check
        // was turned on at construction.
        q2.b_2.i(Thread.currentThread() === (handlerWrapper as u_2).a.looper.thread)
    }

    /** Binds the media route provider services found on the device and unbinds stale ones. */
    fun discoverRouteProviders() {
        if (enabled) {
            var routeProviderServices: List<ServiceInfo> = ArrayList()
            val context = this.context as Context
            val packageManager = listeners as PackageManager

            // Below API 30 this list stays empty, so no classic provider service is skipped in
            // favour of a newer one.
            if (Build.VERSION.SDK_INT >= 30) {
                val intent = Intent("android.media.MediaRoute2ProviderService")
                val services = ArrayList<ServiceInfo>()
                for (resolveInfo in packageManager.queryIntentServices(intent, 0)) {
                    val serviceInfo = resolveInfo.serviceInfo
                    // When `released` is true, services from other packages are left out, and only
                    // this app's own services are kept.
                    if (released
                        && !TextUtils.equals(
                            context.packageName, serviceInfo.packageName
                        )
                    ) {
                        continue
                    }
                    services.add(serviceInfo)
                }
                routeProviderServices = services
            }

            val providers = pendingItems as ArrayList<b0_2>
            val globalRouter = handlerWrapper as K3.f_2
            // Indices below this count hold the providers already matched in this pass. Everything
            // at or after it is a candidate for removal.
            var registeredProviderCount = 0
            outer@ for (resolveInfo in packageManager.queryIntentServices(
                Intent("android.media.MediaRouteProviderService"), 0
            )) {
                val serviceInfo = resolveInfo.serviceInfo ?: continue
                if ((if (G_2.c == null) false else G_2.c().i()) && routeProviderServices.isNotEmpty()) {
                    for (routeProviderService in routeProviderServices) {
                        if (serviceInfo.packageName == routeProviderService.packageName && serviceInfo.name == routeProviderService.name) {
                            // Skip the service in order to use the dynamic counterpart instead.
                            continue@outer
                        }
                    }
                }
                val pkgName = serviceInfo.packageName
                val className = serviceInfo.name
                var providerIndex = -1
                for (index in 0 until providers.size) {
                    val componentName = providers[index].i
                    if (componentName.packageName == pkgName && componentName.className == className) {
                        providerIndex = index
                        break
                    }
                }
                // A new provider is inserted at the boundary and registered with the router. A
                // match below the boundary comes from a repeated service entry and is skipped. A
                // match above it is swapped down to the boundary. Example: with [A,B,C], finding C
                // and then A gives [C,B,A] and then [C,A,B], leaving B stale.
                if (providerIndex < 0) {
                    val provider = b0_2(
                        context, ComponentName(serviceInfo.packageName, serviceInfo.name)
                    )
                    // The `l` flag guards `l()`, so `l()` runs only when the flag goes from false
                    // to true.
                    provider.p = Ba.a_2(this, provider)
                    if (!provider.l) {
                        provider.l = true
                        provider.l()
                    }
                    providers.add(registeredProviderCount++, provider)
                    globalRouter.a(provider, false)
                } else if (providerIndex < registeredProviderCount) {
                    continue
                } else {
                    val provider = providers[providerIndex]
                    if (!provider.l) {
                        provider.l = true
                        provider.l()
                    }
                    // `k()` and `h()` are called only when `n` is null, the provider's `l` flag is
                    // set, and either `e` is non-null or `k` is non-empty.
                    if (provider.n == null
                        && provider.l && (provider.e != null || !provider.k.isEmpty())
                    ) {
                        provider.k()
                        provider.h()
                    }
                    Collections.swap(
                        providers,
                        providerIndex,
                        registeredProviderCount++
                    )
                }
            }

            // Unbind the stale providers
            if (registeredProviderCount < providers.size) {
                // Walks backwards from the end down to the boundary, so removing an entry never
                // shifts one that has not been visited yet.
                for (index in (providers.size - 1) downTo registeredProviderCount) {
                    val provider = providers[index]
                    // Router-side cleanup runs only when the router holds a `D_2` for this
                    // provider. Otherwise, only the provider itself is detached.
                    val routeProvider: D_2? = globalRouter.d(provider)
                    if (routeProvider != null) {
                        G_2.b()
                        provider.d = null
                        provider.g(null)
                        globalRouter.p(routeProvider, null)
                        globalRouter.a.b(514, routeProvider)
                        globalRouter.m.remove(routeProvider)
                    }
                    providers.remove(provider)
                    provider.p = null
                    // This mirrors the start step: `l()` runs again only when the flag goes from
                    // true to false.
                    if (provider.l) {
                        provider.l = false
                        provider.l()
                    }
                }
            }
        }
    }
}
