/*
 * Adapts one object to several callback and container roles, where the integer type tag decides
 * what value holds: annotations, a KotlinType, a string list, a keyframe list or a name-to-strings
 * map. Each method casts value to the shape it needs, so a method that does not match the
 * instance's kind fails with a ClassCastException. The map methods route every insertion through
 * getOrCreateList, which lets subclasses see new keys and values through onKeyAdded and
 * onValueAdded. The visit and visitEnd methods collect strings and then pass them to
 * onArrayValues.
 */
package app.http3

import descriptors.Annotated
import descriptors.Annotations
import types.KotlinType
import media.PlayerBridge
import animation.PathCommandList
import visitors.ArgumentVisitor
import visitors.VrRendererHolder
import collections.CollectionUtils
import collections.ValueBuffer
import keyframes.KeyframeValue
import names.ClassId
import names.Name
import literals.LiteralValue
import receivers.ReceiverValue
import playback.PlayerBase
import java.util.Collections
import stringvalues.NameValueMap
import stringvalues.SourceOptionsContainer
import stringvalues.StringValuesAppender

// The kind of object held in value depends on type.
abstract class AnnotationCollector(
    @JvmField val value: Any?,
    @JvmField val type: Int
) : Annotated, PathCommandList, VrRendererHolder, ReceiverValue, SourceOptionsContainer {
    /**
     * Tag 1 marks value as the Annotations that the annotations getter casts back.
     */
    constructor(
        annotations: Annotations
    ) : this(annotations, 1)

    /**
     * Tag 7 marks value as the KotlinType that getType returns.
     */
    constructor(valueType: KotlinType) : this(valueType, 7)

    /**
     * The kind both picks the initial container and becomes the tag; for example, kind 5 yields a
     * ValueBuffer and kind 3 an empty ArrayList.
     */
    constructor(kind: Int) : this(createValue(kind), kind)

    override val annotations: Annotations
        get() = value as Annotations

    override fun getType(): KotlinType = value as KotlinType

    override fun visitAnnotation(classId: ClassId): ArgumentVisitor? = null

    /**
     * Returns the live list for key. onKeyAdded runs only when key was absent, before the new
     * empty list is stored.
     */
    fun getOrCreateList(key: String): MutableList<String> {
        val map = value as MutableMap<String, MutableList<String>>
        return map.getOrPut(key) {
            onKeyAdded(key)
            ArrayList()
        }
    }
    /**
     * Creates the key's list even when values is empty, and calls onValueAdded before each value
     * is appended, in order.
     */
    override fun appendAll(key: String, values: List<String>) {
        val list = getOrCreateList(key)
        for (value in values) {
            onValueAdded(value)
            list.add(value)
        }
    }

    override fun visitClassLiteral(name: LiteralValue) {}

    override fun visitEnum(classId: ClassId, name: Name) {}

    /**
     * Non-string values are dropped, and strings build up in the list until visitEnd.
     */
    override fun visit(value: Any?) {
        if (value is String) {
            (this.value as ArrayList<String>).add(value)
        }
    }

    /**
     * Passes a snapshot array to the subclass. The list is not cleared, so later visits keep
     * adding to it.
     */
    override fun visitEnd() {
        onArrayValues((value as ArrayList<String>).toTypedArray())
    }

    /**
     * Static means no keyframes, or exactly one keyframe that is itself static; two or more
     * keyframes always count as not static.
     */
    override fun isStatic(): Boolean {
        val list = value as List<KeyframeValue>
        return list.isEmpty() || (list.size == 1 && list[0].isStatic())
    }

    /**
     * onValueAdded fires before the list lookup, so for a new key it comes before onKeyAdded.
     */
    fun appendValue(name: String, value: String) {
        onValueAdded(value)
        getOrCreateList(name).add(value)
    }

    override fun getKeyframes(): List<KeyframeValue> = value as List<KeyframeValue>

    /**
     * The entry set is read-only, but the lists inside it can still be changed.
     */
    override fun entries(): Set<MutableMap.MutableEntry<String, MutableList<String>>> =
        Collections.unmodifiableSet(
            (value as MutableMap<String, MutableList<String>>).entries,
        )

    fun hasEntry(key: String): Boolean =
        (value as Map<String, MutableList<String>>).containsKey(key)

    fun clear() {
        (value as MutableMap<String, MutableList<String>>).clear()
    }

    /**
     * Returns null when key is absent; otherwise the first element of its list.
     */
    fun getFirstValue(key: String): String? = getValues(key)?.let { CollectionUtils.firstOrNull(it) as String? }

    fun getValues(key: String): List<String>? = (value as Map<String, List<String>>)[key]

    open fun onKeyAdded(key: String) {}

    open fun onValueAdded(value: String) {}

    abstract fun onArrayValues(values: Array<String>)

    /**
     * Only tag 2 gets a custom form: "values=[a, b]" for a non-empty list and an empty string for
     * an empty one.
     */
    override fun toString(): String = when (type) {
        2 -> {
            val sb = StringBuilder()
            val list = value as List<*>
            if (list.isNotEmpty()) {
                sb.append("values=")
                sb.append(list.toTypedArray().contentToString())
            }
            sb.toString()
        }
        else -> super.toString()
    }

    /**
     * Replays every name through appendAll, so the hooks fire as they do for direct appends.
     */
    fun copyTo(
        stringValues: StringValuesAppender,
    ) {
        stringValues.forEach { name, values -> appendAll(name, values) }
    }

    /**
     * This needs the instance to also be a PlayerBase. It is true only when the timeline is
     * non-empty and the current window, filled through value as a PlayerBridge, is live.
     */
    fun hasPlayableWindow(): Boolean {
        this as PlayerBase
        val timeline = getCurrentTimeline()
        return !(timeline.isEmpty() || !timeline.getWindow(getCurrentWindowIndex(), value as PlayerBridge, 0L).isLive())
    }

    abstract fun onLongValue(index: Int, longValue: Long)

    companion object {
        // Any kind not listed, including 1 and 7, gets an empty ArrayList.
        private fun createValue(kind: Int): Any = when (kind) {
            5 -> ValueBuffer()
            6 -> PlayerBridge()
            9 -> NameValueMap()
            else -> ArrayList<Any>()
        }
    }
}
