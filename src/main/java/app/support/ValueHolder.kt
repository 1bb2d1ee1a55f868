/*
 * Holds one payload object, an integer tag and a boolean, and uses that shape for several
 * unrelated roles: a text writer over a TextBuffer, a flag-set builder over a SparseBooleanArray,
 * a variant registry over a HashMap, a playback data-source factory, a menu callback, a billing
 * logger and a device-info reader over a Context. Each constructor picks the payload and the tag.
 * Each method then casts data to the type it expects, so calling a method on a holder built for
 * another role throws ClassCastException. The enabled flag has a different meaning in each role,
 * as noted where it is used.
 */
package app.support

import ads.module.DeviceInfo
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.Display
import analytics.dtos.DeviceClass
import app.util3.SparseFlags
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import com.google.android.datatransport.Event
import com.google.android.datatransport.Transport
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzkw
import common.ValueStore
import datasource.http.RedirectingHttpDataSource
import io.sentry.android.core.SentryLogcatAdapter
import java.util.HashMap
import json.CastChannel
import me.DigestHolder
import output.TextBuffer
import playback.PlaybackDataSource
import playback.PlaybackDataSourceFactory
import ui.PlayerState
import util.Checks
import variants.Variant

class ValueHolder : PlaybackDataSourceFactory, MenuPresenter.Callback {
    @JvmField
    var kind: Int = 0
    @JvmField
    var data: Any? = null
    /**
     * enabled means TV UI mode for the Context form, a built marker for the flag builder, a skip
     * switch for logEvent and a reentrancy guard in onCloseMenu.
     */
    @JvmField
    var enabled: Boolean = false

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(data: Any?, kind: Int) {
        this.kind = kind
        this.data = data
    }

    constructor(buffer: TextBuffer) {
        kind = 8
        data = buffer
        enabled = true
    }

    constructor(context: Context) {
        kind = 5
        data = context
        // Enabled when the device runs in television UI mode
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE)
        // A null service fails the is-check and counts as not TV.
        enabled = uiModeManager is UiModeManager && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 4 prepares the map for addDefault, kind 9 the flag array for addIndex and build,
        // and any other kind gets a ValueStore(9).
        data = when (kind) {
            4 -> HashMap<String, Any>(2)
            9 -> SparseBooleanArray()
            else -> ValueStore(9)
        }
    }

    constructor(enabled: Boolean) {
        kind = 6
        data = DigestHolder(10)
        this.enabled = enabled
    }

    /**
     * Delegates to the (data, kind) constructor with kind 0, then sets enabled, which isLtrText
     * uses as its fallback answer.
     */
    constructor(algorithm: ResourceHandle, enabled: Boolean) : this(algorithm, 0) {
        this.enabled = enabled
    }

    constructor(data: Any?, enabled: Boolean) {
        kind = 10
        this.data = data
        this.enabled = enabled
    }

    /**
     * Valid only on the boolean-constructed holder (kind 6); every call builds a new source over
     * the same DigestHolder and passes enabled through.
     */
    override fun createDataSource(): PlaybackDataSource {
        return RedirectingHttpDataSource(data as DigestHolder, enabled)
    }

    /**
     * After build has set enabled, this passes false to Checks.checkState.
     */
    fun addIndex(index: Int) {
        Checks.checkState(!enabled)
        (data as SparseBooleanArray).append(index, true)
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        (data as PlayerState).windowCallback.onMenuOpened(108, menu)
        return true
    }

    /**
     * First registration wins: if names are [a, b] and a is already mapped, only b is mapped to
     * defaultVariant.
     */
    fun addDefault(defaultVariant: Variant) {
        for (name in defaultVariant.names()) {
            val map = data as HashMap<String, Any>
            if (!map.containsKey(name)) {
                map[name] = defaultVariant
            }
        }
    }

    /**
     * Flips enabled, so a second build or a later addIndex passes false to Checks.checkState.
     */
    fun build(): SparseFlags {
        Checks.checkState(!enabled)
        enabled = true
        return SparseFlags(data as SparseBooleanArray)
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Width and height start from the app's display metrics; a TV-mode holder replaces them with a
     * physical panel size when one can be found.
     */
    fun getDeviceInfo(): DeviceInfo {
        val context = data as Context
        val dm = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
        var width = 0
        var height = 0
        // Without a DisplayManager, width and height stay 0.
        if (dm != null) {
            val dm2 = context.resources.displayMetrics
            width = dm2.widthPixels
            height = dm2.heightPixels
            val display = dm.getDisplay(Display.DEFAULT_DISPLAY)
            if (display != null && enabled) {
                val displaySize = Point()
                if (Build.VERSION.SDK_INT >= 31) {
                    findLargestMode(display, displaySize)
                } else {
                    // Below API 28 the sys.* property is read, otherwise the vendor.* one; a
                    // failed read yields an empty string, which skips parsing.
                    val displaySizeProperty = if (Build.VERSION.SDK_INT < 28) getSystemProperty("sys.display-size") else getSystemProperty("vendor.display-size")
                    run {
                        if (!TextUtils.isEmpty(displaySizeProperty)) {
                            try {
                                // Expects WIDTHxHEIGHT: " 3840x2160 " trims and splits into 3840
                                // and 2160. A wrong part count, a non-number or a non-positive
                                // value falls through.
                                val split = TextUtils.split(displaySizeProperty.trim(), "x")
                                if (split.size == 2) {
                                    val px = split[0].toInt()
                                    val py = split[1].toInt()
                                    if (px > 0 && py > 0) {
                                        displaySize.x = px
                                        displaySize.y = py
                                        return@run
                                    }
                                }
                            } catch (_: NumberFormatException) {
                            }
                        }

                        // Reached only when the property gave no usable size; this model rule
                        // assumes 3840x2160.
                        if ("Sony" == Build.MANUFACTURER && Build.MODEL.startsWith("BRAVIA") && context.packageManager.hasSystemFeature("com.sony.dtv.hardware.panel.qfhd")) {
                            displaySize.x = 3840
                            displaySize.y = 2160
                        }
                    }

                    // Display modes are the last resort when neither the property nor the model
                    // rule produced a size.
                    if (displaySize.x <= 0 || displaySize.y <= 0) {
                        findLargestMode(display, displaySize)
                    }
                }

                // The metrics are overwritten only by a complete, positive size.
                if (displaySize.x > 0 && displaySize.y > 0) {
                    width = displaySize.x
                    height = displaySize.y
                }
            }
        }

        val deviceType = if (enabled) DeviceClass.TV else null
        val pm = context.packageManager
        val model = Build.MODEL
        // Both checks ignore case, so a model starting with "kf" also qualifies.
        val isKindle = "Amazon".equals(Build.MANUFACTURER, ignoreCase = true) && model != null && model.startsWith("KF", ignoreCase = true)
        val isFire = pm.hasSystemFeature("amazon.hardware.fire_tv")

        val osVersion: String?
        val os: String?
        val type: DeviceClass?

        if (isFire || isKindle) {
            os = "Fire OS"
            // API 30+ reports ">=8", API 28–29 "7", and anything older "6".
            osVersion = if (Build.VERSION.SDK_INT >= 30) ">=8" else if (Build.VERSION.SDK_INT >= 28) "7" else "6"
            // A tablet match takes precedence over the TV feature.
            type = if (isKindle) {
                DeviceClass.Tablet
            } else if (pm.hasSystemFeature("amazon.hardware.fire_tv")) {
                DeviceClass.TV
            } else {
                deviceType
            }
        } else {
            osVersion = null
            os = null
            type = deviceType
        }

        // Uses the system-wide locale rather than the app context's configuration.
        val locale = Resources.getSystem().configuration.locale
        return DeviceInfo(enabled, locale.toString(), context.packageName, height, width, os, osVersion, type?.value)
    }

    /**
     * Throws IllegalArgumentException for null text, a negative index or an index past the end. A
     * null payload returns isEnabled() without scanning; a non-null payload that is not a
     * ResourceHandle makes the cast throw.
     */
    fun isLtrText(index: Int, text: CharSequence?): Boolean {
        if (text == null || index < 0 || text.length - index < 0) {
            throw IllegalArgumentException()
        }

        if (data as ResourceHandle? == null) {
            return isEnabled()
        }

        // Decided by the first character with a strong direction
        var result = 2
        // Scans only the first index characters and stops at the first one whose directionality is
        // listed. For "abc" with index 3, 'a' has directionality 0, so result becomes 1 and the
        // method returns false.
        for (i in 0 until index) {
            if (result != 2) {
                break
            }

            when (Character.getDirectionality(text[i]).toInt()) {
                0, 14, 15 -> result = 1
                1, 2 -> result = 0
                16, 17 -> result = 0
                else -> result = 2
            }
        }

        // With no decisive character, for example index 0 or only digits and spaces, the answer
        // falls back to isEnabled().
        return when (result) {
            0 -> true
            1 -> false
            else -> isEnabled()
        }
    }

    fun disable() {
        enabled = false
    }

    fun writeByte(value: Byte) {
        (data as TextBuffer).write(value.toString())
    }

    fun writeChar(value: Char) {
        val buffer = data as TextBuffer
        // Reserves one char at the current size, writes directly into the backing array, then
        // advances size.
        buffer.ensureCapacity(buffer.size, 1)
        (buffer.array as CharArray)[buffer.size++] = value
    }

    /**
     * Numbers are written as their decimal text, so writeInt(-42) appends -42.
     */
    fun writeInt(value: Int) {
        (data as TextBuffer).write(value.toString())
    }

    fun writeLong(value: Long) {
        (data as TextBuffer).write(value.toString())
    }

    fun writeString(value: String) {
        (data as TextBuffer).write(value)
    }

    /**
     * enabled guards against reentry: it stays true while popups are dismissed and onPanelClosed
     * runs, so a nested call returns at once.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (enabled) {
            return
        }

        enabled = true
        val customize = data as PlayerState
        customize.decorToolbar.toolbar.dismissPopupMenus()
        customize.windowCallback.onPanelClosed(108, menu)
        enabled = false
    }

    fun writeShort(value: Short) {
        (data as TextBuffer).write(value.toString())
    }

    /**
     * Fast path: copy every char after the opening quote, scan them, and if none has a nonzero
     * escape marker, close the quote. For "ab", size grows by 4.
     */
    fun writeQuotedString(value: String) {
        val buffer = data as TextBuffer
        buffer.ensureCapacity(buffer.size, value.length + 2)
        val array = buffer.array as CharArray
        var position = buffer.size
        array[position++] = '"'
        val length = value.length
        value.toCharArray(array, position, 0, length)
        val end = position + length
        for (i in position until end) {
            val ch = array[i]
            // Chars whose code is at or beyond the marker table size never need escaping.
            if (ch.code < CastChannel.escapeMarkers.size && CastChannel.escapeMarkers[ch.code].toInt() != 0) {
                // A character needs escaping: rewrite the rest of the string from here on
                var current = i
                // Restarts at the same char of value (offset i - position) and overwrites from
                // array index i, keeping the chars already copied before it.
                for (index in (i - position) until value.length) {
                    buffer.ensureCapacity(current, 2)
                    val next = value[index]
                    if (next.code < CastChannel.escapeMarkers.size) {
                        val marker = CastChannel.escapeMarkers[next.code]
                        // Marker 0 copies the char, 1 substitutes the escapeStrings entry, and any
                        // other marker is written after a backslash as the escape letter.
                        if (marker.toInt() == 0) {
                            (buffer.array as CharArray)[current++] = next
                        } else if (marker.toInt() == 1) {
                            val escaped = CastChannel.escapeStrings[next.code]!!
                            buffer.ensureCapacity(current, escaped.length)
                            escaped.toCharArray(buffer.array as CharArray, current, 0, escaped.length)
                            current += escaped.length
                            buffer.size = current
                        } else {
                            val target = buffer.array as CharArray
                            target[current] = '\\'
                            target[current + 1] = marker.toInt().toChar()
                            current += 2
                            buffer.size = current
                        }
                    } else {
                        (buffer.array as CharArray)[current++] = next
                    }
                }
                buffer.ensureCapacity(current, 1)
                (buffer.array as CharArray)[current] = '"'
                buffer.size = current + 1
                return
            }
        }
        // The opening ensureCapacity call reserved room for both quotes.
        array[end] = '"'
        buffer.size = end + 1
    }

    fun close() {
    }

    fun release() {
    }

    fun logEvent(logRequest: zzkw) {
        // Here enabled means logging is off, so the request is dropped after a log line; any
        // Throwable from send is caught and logged, never rethrown.
        if (enabled) {
            zzc.zzn("BillingLogger", "Skipping logging since initialization failed.")
            return
        }

        try {
            (data as Transport).send(Event.ofData(logRequest))
        } catch (_: Throwable) {
            zzc.zzn("BillingLogger", "logging failed.")
        }
    }

    override fun toString(): String {
        // Kind 10 prints FALL_THROUGH when enabled, otherwise the payload's text ("null" for a
        // null payload); every other kind uses Object's default form.
        return if (kind != 10) super.toString() else if (enabled) "FALL_THROUGH" else data.toString()
    }

    companion object {
        @JvmStatic
        fun findLargestMode(display: Display, displaySize: Point) {
            val modes = display.supportedModes
            if (modes.isEmpty()) {
                return
            }

            for (mode in modes) {
                if (mode.physicalWidth > displaySize.x) {
                    displaySize.x = mode.physicalWidth
                    displaySize.y = mode.physicalHeight
                }
            }
        }

        @JvmStatic
        fun getSystemProperty(name: String): String {
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                return systemProperties.getMethod("get", String::class.java).invoke(systemProperties.javaClass, name) as String
            } catch (exception: Exception) {
                SentryLogcatAdapter.e("Db.w", "Failed to read system property $name", exception)
                return ""
            }
        }
    }
}
