/*
 * Implements a zero-argument function whose body is picked by an integer tag. The one stored
 * source is cast to the type that branch expects, so a source of the wrong type throws
 * ClassCastException on invocation. Some branches build log text, some compute derived values, and
 * others trigger side effects and return Unit. Any tag not matched explicitly, including negative
 * ones, reaches the final branch, which treats source as a ClassDataSource.
 */
package app.replay

import androidx.compose.ui.graphics.vector.VectorPainter
import app.action.ClickAction
import app.annotations.AnnotationNames
import app.builtins.BuiltinClasses
import app.cache.SharedCache
import app.cast2.ReferenceDispatcher
import app.classes.ClassDataSource
import app.concurrent.CoroutineScope
import app.concurrent.CoroutineUtils
import app.config.ConfigHolder
import app.contexts.ContextUtils
import app.cookies.CookieParser
import app.delegates.ObservableProperty
import app.di.StereoObservable
import app.di2.AnalyticsClient
import app.fragment.helpers.ContentAlpha
import app.fragment.helpers.LayoutHolder
import app.fragment.helpers.LayoutInfo
import app.fragment.helpers.LayoutPresenter
import app.fragment.helpers.LayoutScope
import app.fragment.helpers.LayoutSnapshot
import app.functions.CountingLambda
import app.graphics.GraphicsCache
import app.graphics.GraphicsHolder
import app.http.HttpCall
import app.logs.TelemetryLogger
import app.members.CallableMember
import app.members.FunctionMember
import app.mycontent.MyContentState
import app.names.ClassId
import app.nodes.GraphicsUtils
import app.overrides.OverrideResolver
import app.paint.RepaintTarget
import app.render.RendererOptions
import app.render.RendererOptionsHolder
import app.scopes.OverrideCollector
import app.scopes.TypeHierarchyHolder
import app.scopes.TypeHolder2
import app.settings.RefreshAction
import app.settings.ViewState
import app.subscription.flow.SubscribeAction
import app.tasks.TelemetryTask
import app.telemetry.HolderWithCode
import app.types.ContentWrapper
import app.types.TypedHolder
import app.util3.AnalyticsHolder
import app1001.common.domain.model.mika.MikaConfigurationResponse
import com.amplitude.android.internal.locators.ComposeViewTargetLocator
import com.amplitude.android.plugins.AnalyticsConnectorPlugin
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import network.ChunkRangeJob
import network.NetworkTask
import unnamed.LoggerHolder
import util.heap.CollectionUtils2
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Modifier
import java.util.concurrent.ArrayBlockingQueue

/**
 * Runs one of several small actions on [source], chosen by [tag].
 */
class DispatchLambda(
    @JvmField val source: Any?,
    @JvmField val tag: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * The weak reference is ignored; only the plugin is stored, bound to tag 27.
     */
    constructor(plugin: AnalyticsConnectorPlugin, reference: WeakReference<*>) : this(plugin, 27)

    override fun invoke(): Any? = when (tag) {
        // After the first cast, source is smart-cast, so later uses in the same template need no
        // cast.
        0 -> "Error fetching remote config: ${(source as SimpleUrlResponse).code} ${source.body}"
        1 -> "View is not visible. Skipping. ${(source as ViewEntry).view::class.simpleName}"
        2 -> "Bandwidth limit of ${(source as UploadHistory).uploadLimit} bytes reached, already sent ${source.uploadCount} today"
        // length() is read when the lambda runs, so the message reports the file's size at that
        // moment, not at construction.
        3 -> "Wrote to file: ${(source as Ref.ObjectRef<File>).element.path} size=${source.element.length()}"
        // Keeps module order, then item order within each module.
        4 -> (source as MyContentState).modules.flatMap { it.items }
        5 -> {
            val source = source as RendererOptionsHolder
            val newInstance = RendererOptions()
            // Builds a copy: each non-static field of the current options that holds an
            // ObservableProperty gets a new StereoObservable on the copy, seeded with the current
            // value; other fields keep the new instance's defaults.
            RendererOptions::class.java.declaredFields.forEach {
                if (it.modifiers and Modifier.STATIC == 0) {
                    // Lets the reflective get and set reach non-public fields.
                    it.isAccessible = true
                    val delegate = it[source.options] as? ObservableProperty<*>
                    if (delegate != null) {
                        // result is not checked
                        it.name.startsWith("is")
                        it[newInstance] = StereoObservable(3, delegate.getValue(
                            source.options,
                            kotlin.jvm.internal.s_2(
                                RendererOptions::class,
                                it.name,
                                "get${it.name.replaceFirstChar(Char::uppercaseChar)}"
                            )), newInstance)
                    }
                }
            }
            // The two annotation names are added after the copy, so they end up excluded whether
            // or not the source had them; the set union drops duplicates.
            newInstance.excludedAnnotations = newInstance.excludedAnnotations +
                arrayOf(AnnotationNames.extensionFunctionType, AnnotationNames.contextFunctionTypeParams).toSet()
            // Locking comes after every field write to the copy; the source options are left as
            // they were.
            newInstance.locked = true
            RendererOptionsHolder(newInstance)
        }

        6 -> {
            val holder = source as GraphicsHolder
            // Creates and stores the cache on first use, so later calls reuse the same instance.
            val cache = holder.graphicsCache ?: GraphicsCache().also { holder.graphicsCache = it }
            // Only a cache with no graphics context is reset and bound to the root's context; a
            // cache that already has one is returned untouched.
            if (cache.graphicsContext == null) {
                val graphicsContext = GraphicsUtils.findRoot(holder).graphicsContext
                cache.reset()
                cache.graphicsContext = graphicsContext
            }
            cache
        }
        7 -> {
            (source as RepaintTarget).invalidate()
            Unit
        }
        8 -> {
            val source = source as NetworkTask
            // The range is read once, so the start and end passed to the job come from the same
            // range object.
            val range = source.range
            val indexValue = range.start
            source.output.flush()
            CoroutineUtils.launch(ChunkRangeJob(indexValue, source, range.end, null))
            Unit
        }

        9 -> (source as TypedHolder).type
        10 -> (source as MikaConfigurationResponse).search.appKey
        11 -> {
            // The cast runs first, so a source of the wrong type fails with ClassCastException
            // before the NullPointerException.
            source as ConfigHolder
            throw NullPointerException()
        }
        12 -> {
            val source = source as HolderWithCode
            TelemetryLogger.forContext(source.owner.context)
            TelemetryLogger.forContext(source.owner.context)
            TelemetryTask(17)
        }

        // Returns the source itself; the cast only checks its type.
        13 -> source as SharedCache
        14 -> {
            (source as ReferenceDispatcher).invoke(ClickAction)
            Unit
        }
        15 -> androidx.compose.runtime.b_2.j((source as ViewState).status.code)
        16 -> {
            (source as ReferenceDispatcher).invoke(RefreshAction)
            Unit
        }
        17 -> (source as ComposeViewTargetLocator).a.let(::LoggerHolder)
        18 -> {
            val source = source as TypeHierarchyHolder
            val typeHolders = source.declaredFunctions()
            // Shared output list handed to every OverrideCollector built below.
            val args = ArrayList<Any?>(3)
            // Gathers callable members from every supertype's scope and groups them by name, then
            // by whether each is a function. Function groups are matched against the declared
            // functions of the same name, while other groups get an empty list to match against.
            source.ownerClass.typeConstructor().supertypes.flatMap { AnalyticsHolder.members(it.memberScope()) }.filterIsInstance<CallableMember>().groupBy { it.name }.forEach { (name, tops) ->
                tops.groupBy { it is FunctionMember }.forEach { (isFunction, classHolders) ->
                    val methodHolders = if (isFunction) typeHolders.filter { it.name == name } else emptyList()
                    OverrideResolver.DEFAULT.resolveOverrides(name, classHolders, methodHolders, source.ownerClass, OverrideCollector(args, source))
                }
            }
            // Declared functions come first, followed by whatever the collectors added to args,
            // passed through CollectionUtils2.compact.
            typeHolders + CollectionUtils2.compact(args)
        }

        19 -> (source as TypeHolder2).let {
            it.filtered(AnalyticsHolder.members(it.scope))
        }

        // Returns a new wrapper around the content rather than the source itself.
        20 -> ContentWrapper((source as ContentWrapper).content())
        21 -> {
            (source as ReferenceDispatcher).invoke(SubscribeAction)
            Unit
        }
        22 -> ContextUtils.from((source as CoroutineScope).coroutineContext)
        23 -> {
            val painter = source as VectorPainter
            if (painter.g == painter.d.intValue) painter.d.intValue = painter.d.intValue + 1
            Unit
        }

        // Runs the presenter's action and always reports true.
        24 -> {
            (source as LayoutPresenter).action.invoke()
            true
        }
        25 -> RepaintTarget.of((source as LayoutScope).node)
        26 -> {
            val local = ContentAlpha.local
            val holder = source as LayoutHolder
            // A non-null value of another type fails this cast. With no current value, both info
            // and snapshot are cleared; otherwise the snapshot copies context, density, color and
            // padding from it.
            val info = GraphicsUtils.currentValue(holder, local) as LayoutInfo?
            holder.info = info
            holder.snapshot = if (info != null) {
                LayoutSnapshot(info.context, info.density, info.color, info.padding)
            } else {
                null
            }
            Unit
        }

        27 -> {
            val source = source as AnalyticsConnectorPlugin
            val bridge = source.connector.eventBridge
            val p = CountingLambda(1, 5)
            // The whole queue is drained into a fresh list while holding the lock on bridge.b, so
            // the queue is emptied in one step.
            val items = synchronized(bridge.b) {
                ArrayList<Any?>().also { (bridge.c as ArrayBlockingQueue<Any?>).drainTo(it) }
            }
            val iterator = items.iterator()
            // queued items are never of the type the callback accepts
            if (iterator.hasNext()) {
                if (iterator.next() == null) {
                    p.invoke(null)
                    throw NullPointerException()
                }
                throw ClassCastException()
            }
            Unit
        }
        28 -> {
            // getAll returns null when there is no Cookie header, which yields an immutable empty
            // map.
            val cookieHeaders = ((source as AnalyticsClient).call as HttpCall).headers().getAll("Cookie")
            if (cookieHeaders == null) {
                emptyMap<String, String>()
            } else {
                // Sized to the header count. Because putAll overwrites, a key produced by more
                // than one header keeps the value from the later header.
                val map = HashMap<String, String>(cookieHeaders.size)
                for (s in cookieHeaders) {
                    map.putAll(CookieParser.parseCookieHeaders(s))
                }
                map
            }
        }
        else -> ((source as ClassDataSource).storage.classes as LinkedHashMap<ClassId, *>).keys.filter {
            // Keeps ids whose prefix's parent is the root and that are not in the excluded
            // builtins. LinkedHashMap keys iterate in insertion order, so the short names keep the
            // storage's order; a classes map of another type fails the cast.
            it.prefix.parent().isRoot() && it !in BuiltinClasses.excluded
        }.map {
            it.shortName()
        }
    }
}
