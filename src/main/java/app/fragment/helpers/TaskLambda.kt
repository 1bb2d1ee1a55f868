/*
 * Bundles many unrelated actions that take no argument into one function class, chosen by
 * dirtyFunction. Each code casts obj and delegate to the types it needs. The codes produce log
 * text, merge qualifier defaults into annotations, open a file as buffered input, push events into
 * UI sinks, build serializer descriptors and name maps, build replay nodes and unregister network
 * callbacks. Each call runs the chosen branch again, so codes with side effects repeat them on
 * every call. Codes that have no branch fall to the final one, which sets a boolean state to true
 * and sends DismissEvent.
 */
package app.fragment.helpers

import android.content.Context
import android.webkit.WebView
import androidx.collection.ScatterSet
import annotations.AnnotationSet
import builders.BuilderAction
import com.amplitude.android.sessionreplay.SessionReplay
import com.amplitude.android.sessionreplay.config.ConfigManager
import events.ResetEvent
import events.TextEvent
import factories.DescriptorFactory
import formhandlers.FormEventSink
import forms.DismissEvent
import forms.FormState
import forms.SubmitEvent
import handlers.CallbackEvent
import handlers.CallbackHolder
import interaction.InteractionFlags
import internalserial.CacheEntry
import internalserial.EnumShapeDescriptor
import internalserial.EnumTypeSerializer
import internalserial.SerializerCache
import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import javadescriptors.JavaAnnotationsView
import javadescriptors.JavaClassScope
import javadescriptors.JavaPackageView
import javaresolve.AnnotationContext
import javaresolve.ResolverComponents
import javastructure.AnnotationOwnerSource
import javastructure.JavaClassSource
import json.AlternativeNames
import json.JsonSettings
import jsonnames.NameChecks
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import layout.LayoutTarget
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import network.ConnectivityListener
import network.ConnectivityWatcher
import network.NetworkCallbackBridge
import playback.PlaybackState
import player.CloseRequested
import player.ContextEvent
import player.PlayerEventSink
import player.ToggleChanged
import pools.BufferPools
import qualifiers.QualifierDefaults
import reflectdescriptors.AnnotatedItem
import reflectdescriptors.DeclarationItem
import replay.ComposeReflection
import replay.MetaEvent
import replay.ReplayNode
import replay.UploadResult
import resolution.ResolveContext
import screens.PlayerScreenHost
import serialdescriptors.EnumShapeKind
import serialdescriptors.ObjectShapeKind
import serialdescriptors.SealedShapeKind
import serialdescriptors.ShapeDescriptor
import serializers.DescriptorBuilderAction
import serializers.SealedTypeSerializer
import serializers.SerializationFailure
import serializers.TypeSerializer
import streams.StreamInput
import ui.ComposeOwnerRef
import viewmodels.EventSink

/**
 * obj and delegate are cast anew on every call, so pairing them with the wrong code fails with
 * ClassCastException only when the lambda is invoked.
 */
class TaskLambda(
    val dirtyFunction: Int,
    val obj: Any?,
    val delegate: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Fixes code 5, with scope as obj and descriptorRef as delegate.
     */
    constructor(scope: JavaClassScope, source: JavaClassSource, descriptorRef: Ref.ObjectRef<*>) :
        this(5, scope, descriptorRef)

    /**
     * The order is swapped on purpose: title becomes obj and manager becomes delegate, which
     * matches the casts in case 18.
     */
    constructor(manager: ConfigManager, title: String) : this(18, title, manager)

    override fun invoke(): Any? = when (dirtyFunction) {
        17 -> "[WebView] Injected rrweb script into ${(obj as WebView).url}: ${delegate as String}"
        15 -> "Created meta event ${(obj as SessionReplay).gson.toJson(delegate as MetaEvent)}"
        3 -> JavaAnnotationsView((obj as AnnotationContext).context, delegate as AnnotationOwnerSource)
        22 -> {
            val handler = obj as PlayerEventSink
            // The sink receives the negated value, but the state is not written here, so any flip
            // is left to the sink.
            val toggled = !(delegate as ValueState<Boolean>).value
            handler(ToggleChanged(toggled))
            Unit
        }
        23 -> {
            (obj as PlayerEventSink).invoke(CloseRequested())
            // The close event has already been sent by the time the activity finishes.
            val activity = delegate as BitmovinPlayerActivity
            activity.finish()
        }
        // Each element of the set is reported to the host as a write, in the set's iteration
        // order.
        0 -> {
            (obj as ScatterSet<Any?>).forEach { value ->
                (delegate as ComposeHostImpl).recordWriteOf(value)
            }
            Unit
        }
        1 -> {
            val annotations = (delegate as AnnotatedItem).annotations
            val context = obj as ResolveContext
            val components = context.components as ResolverComponents
            // Reading the lazy computes the defaults on first use, and later calls reuse the same
            // instance. Case 2 merges the same way but takes its annotations directly from the
            // delegate.
            val defaults = (context.qualifierDefaults as Lazy<*>).value as QualifierDefaults
            components.qualifierResolver.mergeDefaults(defaults, annotations)
        }
        2 -> {
            val context = obj as ResolveContext
            val annotations = delegate as AnnotationSet
            val components = context.components as ResolverComponents
            val defaults = (context.qualifierDefaults as Lazy<*>).value as QualifierDefaults
            components.qualifierResolver.mergeDefaults(defaults, annotations)
        }
        4 -> {
            val finder = ((obj as ResolveContext).components as ResolverComponents).classFinder
            val packageFqName = (delegate as JavaPackageView).javaPackage.fqName
            // No class names are known for the package.
            null
        }
        5 -> {
            val components = (obj as JavaClassScope).context.components as ResolverComponents
            val descriptor = (delegate as Ref.ObjectRef<*>).element as DeclarationItem
            val resolver = components.descriptorResolver
            // Nothing is resolved for the descriptor.
            null
        }
        6 -> {
            // A true flag throws before any file is opened, so nothing is left open on that path.
            if ((obj as Ref.BooleanRef).element) {
                throw IllegalStateException("Already disposed")
            }
            val file = delegate as File
            // The plain stream is wrapped by the file instrumentation and then by a pooled buffer
            // reader. Closing the returned input is left to the caller.
            val stream = SentryFileInputStream.Factory.create(FileInputStream(file), file)
            StreamInput(stream, BufferPools.DEFAULT)
        }
        7 -> {
            val sink = obj as EventSink
            sink(TextEvent(delegate as String))
            Unit
        }
        // The callback runs first, and only then is the reset event sent.
        8 -> {
            (obj as Function0<*>).invoke()
            (delegate as EventSink)(ResetEvent())
            Unit
        }
        // Builds a sealed-kind descriptor named obj with no type parameters, and fills in its
        // elements through the serializer's builder action.
        9 -> DescriptorFactory.build(
            obj as String,
            SealedShapeKind,
            emptyArray<ShapeDescriptor>(),
            DescriptorBuilderAction(delegate as SealedTypeSerializer, 1)
        )
        10 -> {
            // A null serializer is still wrapped, so the cache entry also records that none was
            // found.
            val compute = (obj as SerializerCache).compute as Function1<Any?, Any?>
            val serializer = compute.invoke(delegate as KClass<*>) as TypeSerializer?
            CacheEntry(serializer)
        }
        11 -> {
            val serializer = obj as EnumTypeSerializer
            // An overridden descriptor takes precedence. Otherwise one is built from the
            // constants: an enum with RED and GREEN gives size 2 with elements RED and GREEN, each
            // added with false.
            var descriptor = serializer.overriddenDescriptor as EnumShapeDescriptor?
            if (descriptor == null) {
                val values = serializer.values as Array<Enum<*>>
                descriptor = EnumShapeDescriptor(delegate as String, values.size)
                for (entry in values) {
                    descriptor.addElement(entry.name, false)
                }
            }
            descriptor
        }
        // Same shape as case 9, but with the object kind and a builder action on the enum
        // serializer.
        12 -> DescriptorFactory.build(
            obj as String,
            ObjectShapeKind,
            emptyArray<ShapeDescriptor>(),
            BuilderAction(delegate as EnumTypeSerializer, 5)
        )
        13 -> {
            val state = obj as MutableValueState<Boolean>
            // The flag is flipped first, and then the interaction flags are marked as changed.
            state.value = !state.value
            (delegate as InteractionFlags).changed = true
            Unit
        }
        14 -> {
            val list = obj as ArrayList<*>
            val target = delegate as LayoutTarget
            var owner: ComposeOwnerRef? = null
            // Reflection failures leave the owner unset.
            try {
                val method = ComposeReflection.lookupMethod.value as Method?
                val result = method?.invoke(target)
                // A result that is not a ComposeOwnerRef is treated like a failure and leaves
                // owner null.
                if (result is ComposeOwnerRef) {
                    owner = result
                }
            } catch (ignored: Throwable) {
            }
            // The owner is held weakly, so the node does not keep it alive. A null owner still
            // gives a WeakReference whose get returns null.
            ReplayNode(list, WeakReference(owner))
        }
        16 -> "Uploaded ${(obj as ArrayList<*>).size} rrweb events, ${(delegate as UploadResult).byteCount} bytes uploaded."
        18 -> {
            val title = obj as String
            val manager = delegate as ConfigManager
            // The key is masked only when it is non-empty, so a null or empty key is printed as it
            // is. trimIndent below strips the shared leading spaces and the blank first and last
            // lines.
            val maskedApiKey = if (manager.apiKey.isNullOrEmpty()) manager.apiKey else "****"
            ("\n                -------------------------------------------" +
                "\n                $title" +
                "\n                  configSource: ${manager.configSource}" +
                "\n                  apiKey: $maskedApiKey" +
                "\n                  optOut: ${manager.optOut}" +
                "\n                  enableRemoteConfig: ${manager.enableRemoteConfig}" +
                "\n                  captureEnabled: ${manager.norlaVoConfig.samplingConfig?.captureEnabled}" +
                "\n                  sampleRate: ${manager.norlaVoConfig.samplingConfig?.sampleRate}" +
                "\n                  maskLevel: ${manager.norlaVoConfig.privacyConfig?.maskLevel}" +
                "\n                -------------------------------------------\n            ").trimIndent()
        }
        19 -> {
            val map = LinkedHashMap<String, Int>()
            val json = delegate as JsonSettings
            val descriptor = obj as ShapeDescriptor
            // The name checks run before any alternative names are collected, so their failures
            // come first.
            NameChecks.validate(descriptor, json)
            val count = descriptor.elementCount()
            for (index in 0 until count) {
                // Only a lone AlternativeNames annotation counts. With none, or with more than
                // one, singleOrNull gives null and the element adds no names.
                val names = descriptor.elementAnnotations(index)
                    .filterIsInstance<AlternativeNames>()
                    .singleOrNull()
                    ?.names
                names?.forEach { name ->
                    val entity = if (descriptor.kind == EnumShapeKind) "enum value" else "property"
                    // Each name maps to exactly one element. If elements 0 and 2 both offer "id",
                    // the second one throws. A name listed twice within the same element throws as
                    // well.
                    if (map.containsKey(name)) {
                        throw SerializationFailure(
                            "The suggested name '$name' for $entity ${descriptor.elementName(index)}" +
                                " is already one of the names for $entity " +
                                "${descriptor.elementName(map.getValue(name))} in $descriptor"
                        )
                    }
                    map[name] = index
                }
            }
            // An empty result is swapped for the shared empty map, so the LinkedHashMap is
            // returned only when it holds at least one name.
            if (map.isEmpty()) emptyMap<String, Int>() else map
        }
        // The event goes straight to the holder's onEvent, and the lambda itself returns Unit.
        20 -> {
            (obj as CallbackHolder).onEvent(delegate as CallbackEvent)
            Unit
        }
        21 -> {
            // The node is read when the lambda runs, not when it is built, and is stored in the
            // caller's ref.
            val node = (delegate as NodeSource).currentNode()
            (obj as Ref.ObjectRef<Any?>).element = node
            Unit
        }
        24 -> {
            // Current 3, total 10 and delegate "min" give "3 / 10 min".
            val state = obj as MutableValueState<PlaybackState>
            "${state.value.current} / ${state.value.total} ${delegate as String}"
        }
        25 -> {
            val sink = (obj as PlayerScreenHost).eventSink as PlayerEventSink
            sink(ContextEvent(delegate as Context))
            Unit
        }
        // Cases 26 and 27 unregister the same kind of bridge callback, taking the connectivity
        // manager from different owner types.
        26 -> {
            (obj as ConnectivityWatcher).connectivityManager.unregisterNetworkCallback(delegate as NetworkCallbackBridge)
            Unit
        }
        27 -> {
            (obj as ConnectivityListener).connectivityManager.unregisterNetworkCallback(delegate as NetworkCallbackBridge)
            Unit
        }
        28 -> {
            val sink = obj as FormEventSink
            val state = delegate as MutableValueState<FormState>
            // Both fields come from the state's value as it stands at submit time.
            val text = state.value.text
            val checked = state.value.checked
            sink(SubmitEvent(text, checked))
            Unit
        }
        else -> {
            (delegate as MutableValueState<Boolean>).value = true
            (obj as FormEventSink)(DismissEvent)
            Unit
        }
    }
}
