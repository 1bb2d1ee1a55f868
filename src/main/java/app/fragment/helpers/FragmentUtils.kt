/*
 * Collects stateless helpers for fragment code: integer-coded view states and the view changes
 * they cause, protobuf size sums, parcel read and write steps, and string builders for labels and
 * log text. One code scheme is shared by several functions: 1 is removed, 2 visible, 3 gone and 4
 * invisible. visibilityToState and stateOfView produce these codes, and visibilityName,
 * isHiddenState and applyFinalState consume them. operationStateName uses a separate 1 to 3
 * scheme.
 */
package app.fragment.helpers

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.util.UUID

fun joinThreeStrings(s1: String, s2: String, s3: String): String {
    return s1 + s2 + s3
}

/**
 * Integer math truncates after the multiply: x=7, divisor=3, add=2, multiplier=1 gives 21/2=10,
 * plus 1 is 11. An add of zero throws ArithmeticException.
 */
fun multiplyDivideAdd(x: Int, divisor: Int, add: Int, multiplier: Int): Int {
    return (x * divisor / add) + multiplier
}

/**
 * Values other than 1 to 3 return the literal text "null", not a null reference.
 */
fun operationStateName(state: Int): String {
    return if (state != 1) {
        if (state != 2) {
            if (state != 3) {
                "null"
            } else {
                "REMOVING"
            }
        } else {
            "ADDING"
        }
    } else {
        "NONE"
    }
}

fun visibilityName(visibility: Int): String {
    return if (visibility != 1) {
        if (visibility != 2) {
            if (visibility != 3) {
                if (visibility != 4) {
                    "null"
                } else {
                    "INVISIBLE"
                }
            } else {
                "GONE"
            }
        } else {
            "VISIBLE"
        }
    } else {
        "REMOVED"
    }
}

fun applyFinalState(state: Int, view: View) {
    // Subtracting one turns the removal code 1 into 0, so 2 sets VISIBLE, 3 sets GONE and 4 sets
    // INVISIBLE; any other code changes nothing.
    val finalState = state - 1
    if (finalState != 0) {
        if (finalState == 1) {
            // The check comes first, so the message is only built when verbose logging is on.
            if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE")
            }
            view.visibility = View.VISIBLE
        } else if (finalState == 2) {
            if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE")
            }
            view.visibility = View.GONE
        } else if (finalState == 3) {
            if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE")
            }
            view.visibility = View.INVISIBLE
        }
    } else {
        // A view with no parent is left as is, so a second removal does nothing.
        val parent = view.parent as ViewGroup?
        if (parent != null) {
            if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + parent)
            }
            parent.removeView(view)
        }
    }
}

/**
 * Mirrors applyFinalState's visibility branches and never returns 1, since no visibility means
 * removed; any unknown int throws.
 */
fun visibilityToState(v: Int): Int {
    if (v == View.VISIBLE) return 2
    return if (v != View.INVISIBLE) {
        if (v != View.GONE) {
            throw IllegalArgumentException("Unknown visibility $v")
        } else {
            3
        }
    } else {
        4
    }
}

fun stateOfView(view: View): Int {
    // A VISIBLE view faded to alpha 0 counts as invisible (4), the same as one set to INVISIBLE.
    return if (view.alpha == 0.0f && view.visibility == View.VISIBLE) {
        4
    } else {
        visibilityToState(view.visibility)
    }
}

/**
 * Removed (1) and visible (2) are not hidden, while gone (3) and invisible (4) are.
 */
fun isHiddenState(state: Int): Boolean {
    if (state == 1 || state == 2) return false
    if (state == 3) return true
    if (state != 4) {
        throw NullPointerException()
    }
    return true
}

fun computeSizeWithTag(field: Int, size: Int, item: Int): Int {
    return CodedOutputStream.computeTagSize(field) + size + item
}

fun computeSizeWithTagAndExtra(extra: Int, size: Int, item: Int, entry: Int): Int {
    // computeUInt32SizeNoTag gives the varint length of extra, which is 1 byte below 128 and 2
    // bytes for 300.
    return CodedOutputStream.computeUInt32SizeNoTag(extra) + size + item + entry
}

fun readParcelableInto(
    creator: Parcelable.Creator<*>,
    parcel: Parcel,
    dataItem: ArrayList<Any?>,
    offset: Int,
    step: Int
): Int {
    // Reads one object at the parcel's current position and returns the offset advanced by step.
    dataItem.add(creator.createFromParcel(parcel))
    return offset + step
}

fun getFromEnd(fromEnd: Int, dataItems: ArrayList<*>): Any? {
    // A fromEnd of 1 returns the last element, while 0 or a value above the size throws
    // IndexOutOfBoundsException.
    return dataItems[dataItems.size - fromEnd]
}

/**
 * Output order differs from parameter order, so "Frag", 5, " in ", 9, ";" gives "Frag5 in 9;".
 */
fun buildLabeledString(startId: Int, containerId: Int, className: String, containerName: String, sep: String): String {
    val sb = StringBuilder(className)
    sb.append(startId)
    sb.append(containerName)
    sb.append(containerId)
    sb.append(sep)
    return sb.toString()
}

fun appendInt(hash: Int, obj: String): String {
    val sb = StringBuilder(obj)
    sb.append(hash)
    return sb.toString()
}

fun concatWithInt(obj: Int, s1: String, s2: String): String {
    val sb = StringBuilder(s1)
    sb.append(obj)
    sb.append(s2)
    return sb.toString()
}

/**
 * Appends to the caller's builder, so any earlier text stays in front.
 */
fun appendLongAndString(prefix: Long, suffix: String, sb: StringBuilder): String {
    sb.append(prefix)
    sb.append(suffix)
    return sb.toString()
}

fun appendRecyclerLabel(view: RecyclerView, sb: StringBuilder): String {
    sb.append(" $view, adapter:${view.adapter}, layout:${view.layoutManager}, context:${view.context}")
    return sb.toString()
}

/**
 * Appending a Class uses its toString, which puts a "class " or "interface " prefix before the
 * name.
 */
fun appendClassName(obj: Class<*>, s: String): String {
    val sb = StringBuilder(s)
    sb.append(obj)
    return sb.toString()
}

fun newUniqueId(expression: String): String {
    return UUID.randomUUID().toString()
}

fun appendLong(obj: String, s: Long): String {
    val sb = StringBuilder(obj)
    sb.append(s)
    return sb.toString()
}

fun concatWithObject(s1: String, s2: Fragment, s3: String): String {
    val sb = StringBuilder(s1)
    sb.append(s2)
    sb.append(s3)
    return sb.toString()
}

fun concatTwoStrings(s1: String, s2: String): String {
    return s1 + s2
}

fun appendThreeStrings(obj: String, value: String, s1: String): String {
    val sb = StringBuilder(obj)
    sb.append(value)
    sb.append(s1)
    return sb.toString()
}

/**
 * A null obj appends the text null.
 */
fun appendObjectAndString(sb: StringBuilder, obj: Any?, s: String): String {
    sb.append(obj)
    sb.append(s)
    return sb.toString()
}

fun appendListAndChar(sb: StringBuilder, list: List<*>, ch: Char): String {
    sb.append(list)
    sb.append(ch)
    return sb.toString()
}

fun writeSizeAndIterate(
    dataItems: List<Any?>,
    out: Parcel
): Iterator<Any?> {
    // The count goes before any element so a reader knows how many follow.
    out.writeInt(dataItems.size)
    return dataItems.iterator()
}

fun appendClassNameAndSuffix(cls: Class<*>, sb: StringBuilder, suffix: String) {
    // Uses the plain name, so unlike appendClassName no prefix appears.
    sb.append(cls.name)
    sb.append(suffix)
}

fun appendPartsWithList(
    first: String,
    second: String,
    suffix: String,
    sb: StringBuilder,
    list: List<*>?
) {
    sb.append(first)
    sb.append(second)
    sb.append(list)
    sb.append(suffix)
}

/**
 * Dividing first truncates earlier than in multiplyDivideAdd, so x=7, add=2, divisor=3,
 * multiplier=1 gives 3*3+1 = 10.
 */
fun divideMultiplyAdd(x: Int, add: Int, divisor: Int, multiplier: Int): Int {
    return (x / add * divisor) + multiplier
}

fun concatStrings(s1: String, s2: String): String {
    val sb = StringBuilder(s1)
    sb.append(s2)
    return sb.toString()
}
