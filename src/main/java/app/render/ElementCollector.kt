/*
 * Wraps one nullable list, items, whose contents depend on the caller: CastEvents sorted by start
 * time for the timed-cue queries, Cues sorted by range start, separator positions for decode,
 * encoded query parameters, or the last three PaintHolders. The timed-cue methods share
 * indexOfFirstAfter and rely on the list staying sorted, which added keeps. An end time of
 * -9223372036854775807 means the cue has no end. Most methods dereference items with !!, so a list
 * nulled by the type-2 constructor must be refilled by add or addAll first.
 */
package app.render

import com.google.common.collect.ImmutableList
import com.google.common.collect.Iterables
import app.cues.CueResolver
import app.mapping.MappingFunction
import app.media2.PaintHolder
import app.query.QueryParamSink
import app.strings.StringTools
import app.subtitle.CastEvent
import app.text.ListContent
import app.textinput.TextTransformation
import app.textinput.TransformedContent
import app.timeline.Cue
import app.util.Checks
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Collections
import java.util.Locale

class ElementCollector : TextTransformation, QueryParamSink, CueResolver {
    /**
     * Set by each constructor: the marker constructor stores its argument, the capacity one 6, the
     * list one 3; only toString reads it.
     */
    @JvmField
    val type: Int
    @JvmField
    var items: ArrayList<Any?>?

    companion object {
        const val DEFAULT_TYPE = 0
    }

    // marker only distinguishes this constructor from the capacity constructor
    constructor(i: Int, marker: Byte) {
        this.type = i
        val arrayList = ArrayList<Any?>()
        items = arrayList
        when (i) {
            1 -> {
                // positions of the separators in "####-####-####-####-####"
                items = arrayOf(4, 9, 14, 19).toCollection(arrayList)
            }
            // Type 2 starts with no list, so toString gives an empty string until add or addAll
            // creates one.
            2 -> {
                items = null
            }
            else -> {
            }
        }
    }

    constructor(capacity: Int) {
        this.type = 6
        items = ArrayList(capacity)
    }

    /**
     * The given list is stored as is, so later changes through either reference show in both.
     */
    constructor(arrayList: ArrayList<Any?>) {
        this.type = 3
        this.items = arrayList
    }

    /**
     * The result is true only if the cue has started by j, has not ended, and no later-starting
     * cue has also started by j. Insertion scans from the end and goes after equal start times.
     * Example: starts [0, 10], new cue start 5, j = 12: the cue at 10 has started, so the result
     * is false, and the cue goes in at index 1.
     */
    override fun added(cue: CastEvent, j: Long): Boolean {
        val j2 = cue.startTime
        Checks.checkArgument(j2 != -9223372036854775807L)
        var result: Boolean
        if (j2 <= j) {
            val j3 = cue.endTime
            result = j3 == -9223372036854775807L || j < j3
        } else {
            result = false
        }
        val list = items!!
        for (i in list.size - 1 downTo 0) {
            if (j2 >= (list[i] as CastEvent).startTime) {
                list.add(i + 1, cue)
                return result
            }
            if ((list[i] as CastEvent).startTime <= j) {
                result = false
            }
        }
        list.add(0, cue)
        return result
    }

    /**
     * Only the latest cue starting at or before j is considered. Example: cue A starts at 0 and
     * ends at 5, cue B starts at 10, j = 7: A has ended, so the result is empty.
     */
    override fun getCues(j: Long): ImmutableList<*> {
        val indexOfFirstAfter = indexOfFirstAfter(j)
        if (indexOfFirstAfter == 0) {
            return ImmutableList.of<Any>()
        }
        val cue = items!![indexOfFirstAfter - 1] as CastEvent
        val j2 = cue.endTime
        if (j2 != -9223372036854775807L && j >= j2) {
            return ImmutableList.of<Any>()
        }
        return cue.fragments
    }

    /**
     * Gives the latest start or end at or before j. Example: cue A starts at 0 and ends at 5, cue
     * B starts at 10, j = 7: A ended at 5, so 5. The no-end value comes back when the list is
     * empty or j is before the first start.
     */
    override fun getPreviousEventTime(j: Long): Long {
        val list = items!!
        if (!list.isEmpty() && j >= (list[0] as CastEvent).startTime) {
            for (i in 1..<list.size) {
                val cue2 = list[i] as CastEvent
                val j3 = cue2.startTime
                if (j == j3) {
                    return j3
                }
                if (j < j3) {
                    val cue3 = list[i - 1] as CastEvent
                    val j4 = cue3.endTime
                    if (j4 != -9223372036854775807L && j4 <= j) {
                        return j4
                    }
                    return cue3.startTime
                }
            }
            val cue = Iterables.getLast(list) as CastEvent
            val j2 = cue.endTime
            if (j2 != -9223372036854775807L && j >= j2) {
                return j2
            }
            return cue.startTime
        }
        return -9223372036854775807L
    }

    override fun clear() {
        items!!.clear()
    }

    /**
     * Gives the first start or end after j, or Long.MIN_VALUE if there is none. The only end
     * checked is that of the cue just before the next start. Example: A (0 to 5), B at 10: j = 3
     * gives 5, j = 7 gives 10.
     */
    override fun getNextEventTime(j: Long): Long {
        val list = items!!
        if (list.isEmpty()) {
            return Long.MIN_VALUE
        }
        if (j < (list[0] as CastEvent).startTime) {
            return (list[0] as CastEvent).startTime
        }
        for (i in 1..<list.size) {
            val cue2 = list[i] as CastEvent
            if (j < cue2.startTime) {
                val j4 = (list[i - 1] as CastEvent).endTime
                val j3 = cue2.startTime
                return if (j4 != -9223372036854775807L && j4 > j && j4 < j3) {
                    j4
                } else {
                    j3
                }
            }
        }
        val j2 = (Iterables.getLast(list) as CastEvent).endTime
        if (j2 != -9223372036854775807L && j < j2) {
            return j2
        }
        return Long.MIN_VALUE
    }

    /**
     * Inserts template characters at the positions in items, counted in the output. Example with
     * type 1: "12345678" becomes "1234-5678", and "1234" stays "1234" because separators go only
     * before a following character.
     */
    override fun decode(text: ListContent): TransformedContent {
        var str = ""
        var i = 0
        for (i2 in 0..<text.text.length) {
            val charAt = text.text[i2]
            while (items!!.contains(i)) {
                str = (str + "####-####-####-####-####"[i])
                i++
            }
            str = str + charAt
            i++
        }
        return TransformedContent(ListContent(StringTools.prepare(str)), MappingFunction(this, 9))
    }

    /**
     * A null name is formatted as "null"; Locale.US keeps the format independent of the device
     * locale.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun addQueryParam(str: String?, value: String) {
        items!!.add(String.format(Locale.US, "%s=%s", str, URLEncoder.encode(value, "UTF-8")))
    }

    /**
     * Removes every cue before the latest one started at or before j, and that one too if it ended
     * before j. Example: starts 0 (end 3), 5 (end 8), 10 with j = 6 leaves 5 and 10.
     */
    override fun removeCuesBefore(j: Long) {
        var indexOfFirstAfter = indexOfFirstAfter(j)
        if (indexOfFirstAfter == 0) {
            return
        }
        val list = items!!
        val cue = list[indexOfFirstAfter - 1] as CastEvent
        val j2 = cue.endTime
        if (j2 == -9223372036854775807L || j2 >= j) {
            indexOfFirstAfter--
        }
        list.subList(0, indexOfFirstAfter).clear()
    }

    /**
     * Uses a strict comparison, so a Cue goes after others with the same range start.
     */
    fun add(cue: Cue) {
        if (items == null) {
            items = ArrayList()
        }
        val list = items!!
        for (i in list.indices) {
            if ((list[i] as Cue).range.start > cue.range.start) {
                list.add(i, cue)
                return
            }
        }
        list.add(cue)
    }

    fun addItem(obj: Any?) {
        items!!.add(obj)
    }

    /**
     * Goes through add for each Cue so the merged list stays sorted; the other collector is not
     * changed.
     */
    fun addAll(cVar: ElementCollector) {
        if (cVar.items == null) {
            return
        }
        if (items == null) {
            items = ArrayList(cVar.items!!.size)
        }
        for (cue in cVar.items!!) {
            add(cue as Cue)
        }
    }

    /**
     * Null is ignored. Collection is checked before Iterable so it uses bulk addAll; any other
     * type throws.
     */
    fun addSpread(cue: Any?) {
        cue?.let {
            val items = this.items!!
            if (it is Array<*>) {
                if (it.isNotEmpty()) {
                    items.ensureCapacity(items.size + it.size)
                    Collections.addAll(items, *it)
                }
                return
            }
            if (it is Collection<*>) {
                items.addAll(it)
                return
            }
            if (it is Iterable<*>) {
                for (item in it) {
                    items.add(item)
                }
                return
            }
            if (it is Iterator<*>) {
                while (it.hasNext()) {
                    items.add(it.next())
                }
                return
            }
            throw UnsupportedOperationException("Don't know how to spread ${it::class.java}")
        }
    }

    /**
     * Linear scan for the first cue starting after j, or size. Example: starts [0, 5, 10], j = 5
     * gives 2.
     */
    fun indexOfFirstAfter(j: Long): Int {
        var i = 0
        while (true) {
            val list = items!!
            if (i >= list.size) {
                return list.size
            }
            if (j < (list[i] as CastEvent).startTime) {
                return i
            }
            i++
        }
    }

    /**
     * The oldest entries are at the front, and those are what CueQueues.pollOrEmpty removes.
     */
    fun addRecent(obj: PaintHolder?) {
        val list = this.items!!
        list.add(obj)
        while (list.size > 3) {
            list.removeAt(0)
        }
    }

    override fun toString(): String {
        when (type) {
            2 -> {
                val arrayList = items
                if (arrayList == null) {
                    return ""
                }
                val stringBuilder = StringBuilder()
                val it = arrayList.iterator()
                while (it.hasNext()) {
                    stringBuilder.append((it.next() as Cue).toString()).append('\n')
                }
                return stringBuilder.toString()
            }
            else -> return super.toString()
        }
    }
}
