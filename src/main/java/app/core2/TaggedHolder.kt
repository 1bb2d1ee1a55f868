/*
 * Each instance plays one role, fixed by the integer kind its constructor sets, and keeps one
 * payload object that the methods cast to the type they expect. Roles include a properties-backed
 * identity store, a cache-aware parser for JSON, GZIP and ZIP animation data, an MP4 WebVTT cue
 * decoder, a pointer-history tracker and a visitor over property descriptors. A method works only
 * on an instance whose constructor stored the matching payload type; otherwise the cast throws.
 * Some methods, such as onDragDelta, replace the payload, so later calls see the new object.
 */
package app.core2

import A4.AppPreferences
import Ae.A_2
import B0.v_2
import B0.w_2
import B0.y_2
import C2.J_2
import C2.P_2
import C2.s_2
import C2.u_2
import D2.t_2
import D4.PlaybackPreferencesMapper
import Fd.G_2
import Fd.I_2
import Fd.K_2
import Fd.M_2
import Fd.O_2
import Fd.b0_2
import Fd.e0_2
import Fd.u0_2
import G.T_2
import G.V_2
import H5.f_2
import Ld.m_2
import Od.B_2
import Od.F_2
import Od.L_2
import Od.j_2
import Od.x_2
import Od.z_2
import P.U_2
import P2.k0_2
import P2.v0_2
import Re.H_2
import T2.q_2
import Ue.h0_2
import V5.e_2
import W.H0_2
import ac.i_2
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Base64
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.AndroidComposeView
import app.core2.b_2
import app.core2.c_2
import hd.C_2
import id.o_2
import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.Properties
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import me.k_2
import app.util3.D_2
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import p0.E_2
import v.n_2
import v.s0_2

open class TaggedHolder : s_2, k0_2<t_2>, v3.l, m_2<Ld.e_2>, Je.b_2<Any?, C_2>, Shape, q_2<N2.c_2>, i_2 {

    // Selects which role this instance plays; each constructor sets its own value.
    val kind: Int
    /**
     * Mutable because onDragDelta swaps in a new animation object on each qualifying drag; kind 26
     * leaves it null.
     */
    var payload: Any? = null

    /**
     * Generic constructor: the caller pairs a payload with its kind, as obtainCollectionItemInfo
     * does with kind 12.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        payload = value
    }

    /**
     * Kind 28: the file is wrapped in k_2, which writeBase64Cache later casts the payload back to.
     */
    constructor(file: File) {
        kind = 28
        payload = k_2(file, 7)
    }

    /**
     * Kind 23: sets up a store backed by "<config.d>.properties" inside config.c, so directory
     * "/x" and name "ids" give "/x/ids.properties".
     */
    constructor(config: O6.b_2) {
        kind = 23
        val directory = config.c
        Oa.l.u(directory)
        val str: String = config.d
        val logger = config.e
        val propertiesFile = B0.d_2()
        propertiesFile.a_4 = logger
        propertiesFile.b = Properties()
        propertiesFile.c = File(directory, "$str.properties")
        payload = propertiesFile
        val file2: File = propertiesFile.c as File
        var loaded = false
        // Any failure while loading deletes the file and logs its path with the stack trace;
        // loaded stays false, so an empty file is created below.
        if (file2.exists()) {
            try {
                SentryFileInputStream.Factory.create(FileInputStream(file2), file2).use { stream ->
                    (propertiesFile.b as Properties).load(stream)
                }
                loaded = true
            } catch (th: Throwable) {
                file2.delete()
                (propertiesFile.a_4 as B6.b_2?)?.d(
                    "Failed to load property file with path " + file2.absolutePath + ", error stacktrace: " + a.a_2.P(
                        th
                    )
                )
            }
        }
        // Creates parent directories first, so createNewFile works even when config.c does not
        // exist yet.
        if (!loaded) {
            file2.parentFile.mkdirs()
            file2.createNewFile()
        }
        val string = ((payload as B0.d_2).b as Properties).getProperty("api_key", null)
        // z is true when there is no key or the stored key already equals the placeholder
        // "YOUR_API_KEY".
        val z = string == null || string == "YOUR_API_KEY"
        val br02 = payload as B0.d_2
        // Only a real stored key triggers removal of the four identifier keys from the in-memory
        // Properties, followed by M on the store.
        if (!z) {
            val keys = o_2.l0(
                arrayOf(
                    "user_id",
                    "device_id",
                    "api_key",
                    "experiment_api_key"
                )
            )
            for (key in keys as Iterable<String>) {
                (br02.b as Properties).remove(key)
            }
            br02.M()
        }
        // Runs on every path, so after construction the api_key entry always holds the
        // placeholder, whatever was loaded.
        br02.I("api_key", "YOUR_API_KEY")
    }

    constructor(appPreferences: AppPreferences) {
        kind = 6
        payload = h0_2.j(
            appPreferences.d,
            appPreferences.g,
            appPreferences.l_2,
            PlaybackPreferencesMapper(4, null)
        )
    }

    constructor(container: G_2) {
        kind = 10
        payload = container
    }

    /**
     * Kind 0: only the cache is kept as payload, which parseComposition uses to write and rename
     * files.
     */
    constructor(cache: c_2, fetcher: Zd.d_2) {
        kind = 0
        payload = cache
    }

    /**
     * Kind-only constructor: 8 gets the buffer used by k, 11 the animation used by onDragDelta, 20
     * the factory used by l, 26 no payload, and any other kind an s.q_2.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> payload = q2.p()
            11 -> payload = n_2(s0_2.a, 0.0f, v.o_2(0.0f), Long.MIN_VALUE, Long.MIN_VALUE, false)
            15 -> payload = HashSet<Any?>()
            // A factory failure is rethrown unchecked, so callers of this constructor handle no
            // checked exception.
            20 -> payload =
                try {
                    XmlPullParserFactory.newInstance()
                } catch (e: XmlPullParserException) {
                    throw RuntimeException("Couldn't create XmlPullParserFactory instance", e)
                }

            26 -> Unit
            else -> payload = s.q_2(null)
        }
    }

    companion object {
        /**
         * Creates a kind-12 holder wrapping the platform's CollectionItemInfo built from the same
         * six arguments.
         */
        @JvmStatic
        fun obtainCollectionItemInfo(
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
            heading: Boolean,
            selected: Boolean
        ): TaggedHolder {
            return TaggedHolder(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex,
                    rowSpan,
                    columnIndex,
                    columnSpan,
                    heading,
                    selected
                ), 12
            )
        }
    }

    override fun toString(): String {
        // Only kind 17 holds a ComponentName; for example it prints "ProviderMetadata{
        // componentName=pkg/.Cls }", while other kinds use the default text.
        if (this.kind != 17) {
            return super.toString()
        }
        val str: String = (payload as ComponentName).flattenToShortString()
        return "ProviderMetadata{ componentName=".plus(str).plus(" }")
    }

    /**
     * This and the next three callbacks ignore their arguments and all call open on the payload's
     * a, so any one of these events has the same effect.
     */
    override fun A(windowIndex: Int, mediaPeriodId: P2.G_2?) {
        (payload as P_2).a.open()
    }

    override fun y(windowIndex: Int, mediaPeriodId: P2.G_2?) {
        (payload as P_2).a.open()
    }

    override fun r(windowIndex: Int, mediaPeriodId: P2.G_2?, ex: Exception?) {
        (payload as P_2).a.open()
    }

    override fun s(windowIndex: Int, mediaPeriodId: P2.G_2?) {
        (payload as P_2).a.open()
    }

    @Throws(IOException::class)
    fun closeOutput() {
        // A null payload makes this a no-op instead of throwing.
        val output = payload as FileOutputStream?
        output?.close()
    }

    fun findCached(): H5.h_2? {
        val holder = payload as J_2
        val cache = holder.d as f_2
        // The lookup runs while holding the cache's lock, with holder.d(true) called first; a hit
        // is wrapped in H5.h_2 with 0, and a miss returns null.
        val entry = synchronized(cache) {
            holder.d(true)
            cache.h((holder.b as H5.b_2).a)
        }
        if (entry != null) {
            return H5.h_2(entry, 0)
        }
        return null
    }

    fun removePreference(key: String) {
        (payload as SharedPreferences).edit().remove(key).commit()
    }

    @Throws(IOException::class)
    fun parseComposition(
        context: Context?,
        url: String,
        ins: InputStream,
        contentType: String?,
        cacheKey: String?
    ): V5.n_2 {
        // A missing content type is treated as JSON, so only URL suffixes can route it to ZIP or
        // GZIP.
        val mimeType = contentType ?: "application/json"
        val cache = payload as c_2
        val extension: b_2
        val result: V5.n_2
        // ZIP is chosen first, either by a zip MIME substring or a ".lottie" path; for
        // "a/b.lottie?v=2" the query is cut off at the first "?", leaving "a/b.lottie". GZIP is
        // checked next, and JSON is the fallback.
        if (!mimeType.contains("application/zip") && !mimeType.contains("application/x-zip") && !mimeType.contains(
                "application/x-zip-compressed"
            ) && !url.split("?")[0].endsWith(".lottie")
        ) {
            if (!mimeType.contains("application/gzip") && !mimeType.contains("application/x-gzip") && !url.split(
                    "?"
                )[0].endsWith(".tgs")
            ) {
                i6.b_2.a()
                extension = b_2.JSON
                if (cacheKey != null) {
                    // With a cache key, the network stream is first written to a cache file
                    // through R and then parsed from that file with the url; without one, the
                    // stream is parsed directly with a null key.
                    val cacheFile = cache.R(url, ins, extension)
                    val filePath = cacheFile.absolutePath
                    result = e_2.b(SentryFileInputStream.Factory.create(FileInputStream(filePath), filePath), url)
                } else {
                    result = e_2.b(ins, null)
                }
            } else {
                i6.b_2.a()
                extension = b_2.GZIP
                if (cacheKey != null) {
                    val cacheFile = cache.R(url, ins, extension)
                    result = e_2.b(
                        GZIPInputStream(SentryFileInputStream.Factory.create(FileInputStream(cacheFile), cacheFile)),
                        url
                    )
                } else {
                    // The raw stream is unwrapped with GZIP before parsing, matching the cached
                    // branch above.
                    result = e_2.b(GZIPInputStream(ins), null)
                }
            }
        } else {
            i6.b_2.a()
            extension = b_2.ZIP
            if (cacheKey != null) {
                val cacheFile = cache.R(url, ins, extension)
                result = e_2.d(
                    context,
                    ZipInputStream(SentryFileInputStream.Factory.create(FileInputStream(cacheFile), cacheFile)),
                    url
                )
            } else {
                // ZIP parsing also receives the context, which the JSON and GZIP branches do not
                // pass.
                result = e_2.d(context, ZipInputStream(ins), null)
            }
        }
        // The cache file is promoted only when a cache key was given and parsing produced a
        // non-null a; every ".temp" in the absolute path is removed, so ".../x.temp" becomes
        // ".../x".
        if (cacheKey != null && result.a != null) {
            val fileName = c_2.E(url, extension, true)
            val file = File(cache.N(), fileName)
            val str = file.absolutePath.replace(".temp", "")
            val file2 = File(str)
            val renameTo: Boolean = file.renameTo(file2)
            file2.toString()
            i6.b_2.a()
            // A failed rename is only logged; the parsed result is still returned.
            if (!renameTo) {
                i6.b_2.b("Unable to rename cache file " + file.absolutePath + " to " + file2.absolutePath + ".")
            }
        }
        return result
    }

    fun getFactory(type: Class<*>): Oc.h_2? {
        // The payload is a map keyed by Class; an unregistered type yields null.
        return (payload as Map<*, *>)[type] as Oc.h_2?
    }

    fun getLongPref(key: String, defaultValue: Long): Long {
        return (payload as SharedPreferences).getLong(key, defaultValue)
    }

    /**
     * Either id may be null, which is always the case right after the kind-23 constructor removed
     * them because a real key was present.
     */
    fun loadUserIds(): O6.a_2 {
        val propertiesFile = payload as B0.d_2
        val userId = (propertiesFile.b as Properties).getProperty("user_id", null)
        val deviceId = (propertiesFile.b as Properties).getProperty("device_id", null)
        return O6.a_2(userId, deviceId)
    }

    override fun J(): Int {
        return 2
    }

    fun noop() {}

    /**
     * The counter q is decremented on each call, and only the call that brings it to zero or below
     * proceeds; earlier calls return at once.
     */
    fun finishBatch() {
        val period = payload as D2.o_2
        if (--period.q > 0) {
            return
        }
        // Two passes: the first sums group counts to size the array, and the second fills it in
        // wrapper order. For example, wrappers with 2 and 3 groups fill slots 0–1 and then 2–4. m
        // is called before every read of H.
        var trackGroupCount = 0
        for (wrapper in period.s_3) {
            wrapper.m()
            trackGroupCount += wrapper.H.a
        }
        val trackGroups = arrayOfNulls<app.util3.N_2>(trackGroupCount)
        var index = 0
        for (wrapper in period.s_3) {
            wrapper.m()
            val count = wrapper.H.a
            for (i in 0 until count) {
                wrapper.m()
                trackGroups[index] = wrapper.H.a(i)
                index++
            }
        }
        // The combined groups are stored in r before p.n is notified with this period.
        period.r = v0_2(*trackGroups)
        period.p.n(period)
    }

    fun buildSnapshot(event: N.q_2, view: AndroidComposeView): B0.h_2 {
        val pointers = event.a as ArrayList<*>
        val changes = s.q_2(pointers.size)
        val count = pointers.size
        for (i in 0 until count) {
            val pointer = pointers[i] as y_2
            val previousData = payload as s.q_2
            // History is keyed by pointer id; a pointer seen for the first time reports its own
            // time and position as previous and is treated as not previously down.
            val previous = previousData.c(pointer.a) as w_2?
            val previousTime: Long
            val isPreviouslyDown: Boolean
            val previousPosition: Long
            if (previous == null) {
                previousTime = pointer.b
                previousPosition = pointer.d
                isPreviouslyDown = false
            } else {
                // The stored position is in screen space and is converted through the view on each
                // use.
                previousPosition = view.screenToLocal_MK_Hz9U(previous.b)
                previousTime = previous.a
                isPreviouslyDown = previous.c
            }
            changes.f(
                pointer.a,
                v_2(
                    pointer.a,
                    pointer.b,
                    pointer.d,
                    pointer.e,
                    pointer.f,
                    previousTime,
                    previousPosition,
                    isPreviouslyDown,
                    pointer.g,
                    pointer.i,
                    pointer.j,
                    pointer.k
                )
            )
            // A pointer with e set is recorded for the next event, using its c position; otherwise
            // its history is dropped, so its next appearance counts as new.
            if (pointer.e) {
                previousData.f(pointer.a, w_2(pointer.b, pointer.c, pointer.e))
            } else {
                previousData.g(pointer.a)
            }
        }
        return B0.h_2(changes, event)
    }

    fun putLongPref(key: String, value: Long): Boolean {
        return (payload as SharedPreferences).edit().putLong(key, value).commit()
    }

    fun updateSelection(value: X0.w_2, rawOffset: Long, isStartHandle: Boolean, adjustment: u_2) {
        // The adjustment result is passed to S0.J_2.b; true maps to Cursor and false to Selection,
        // and the chosen state is then applied with q.
        val state = if (S0.J_2.b(
                U_2.c(
                    payload as U_2,
                    value,
                    rawOffset,
                    isStartHandle,
                    false,
                    adjustment,
                    false
                )
            )
        ) L.N_2.Cursor else L.N_2.Selection
        (payload as U_2).q(state)
    }

    fun onDragDelta(delta: Float, density: f1.c_2, scope: H_2) {
        // Deltas at or below the threshold V_2.a, converted to pixels by density, are ignored.
        if (delta <= density.c0(V_2.a)) {
            return
        }
        val snapshot = g0.q_2.c()
        val readObserver: vd.k_2? = snapshot?.e()
        // The current value is read inside a snapshot scope, which the finally block restores even
        // if the cast or launch throws.
        val previousSnapshot = g0.q_2.d(snapshot)
        try {
            val currentValue = (((payload as n_2).b as H0_2).value as Number).toFloat()
            val animation = payload as n_2
            // When f is set, the existing animation is copied with its value shifted, so 100 with
            // delta 20 becomes 80; otherwise a fresh animation starts at -delta. The payload is
            // replaced before the block is launched with this holder.
            if (animation.f) {
                payload = v.e_2.l(animation, currentValue - delta, 0.0f, 30)
                Re.J_2.D(scope, null, null, T_2(this, null), 3)
            } else {
                payload = n_2(s0_2.a, -delta, null, 60)
                Re.J_2.D(scope, null, null, G.U_2(this, null), 3)
            }
        } finally {
            g0.q_2.f(snapshot, previousSnapshot, readObserver)
        }
    }

    override fun a(descriptor: L_2, data: C_2?): Any? {
        // Counts the non-null accessors u and v, giving 0 to 2, then picks one of three wrappers
        // from the family selected by g; for example, g set with only u present yields M_2.
        val accessorCount = (if (descriptor.u != null) 1 else 0) + (if (descriptor.v != null) 1 else 0)
        val container = payload as G_2
        if (descriptor.g) {
            when (accessorCount) {
                0 -> return K_2(container, descriptor)
                1 -> return M_2(container, descriptor)
                2 -> return O_2(container, descriptor)
            }
        } else {
            when (accessorCount) {
                0 -> return b0_2(container, descriptor)
                1 -> return e0_2(container, descriptor)
                2 -> return Fd.h0_2(container, descriptor)
            }
        }
        throw u0_2("Unsupported property: $descriptor")
    }

    override fun b(source: t_2) {
        // Forwards to p.b with the period held as payload, without using the source argument.
        val period = payload as D2.o_2
        period.p.b(period)
    }

    /**
     * Returns null for this descriptor kind, as do f, g, h, i, j, p and v below.
     */
    override fun c(descriptor: B_2, data: C_2?): Any? {
        return null
    }

    override fun e(size: Long, layoutDirection: f1.m_2, density: f1.c_2): p0.H_2 {
        // Size, layout direction and density are ignored; every call wraps the same stored
        // payload.
        return E_2(payload as p0.h_2)
    }

    override fun f(descriptor: Od.V_2, data: C_2?): Any? {
        return null
    }

    override fun g(descriptor: z_2, data: C_2?): Any? {
        return null
    }

    override fun h(descriptor: Od.e_2, data: C_2?): Any? {
        return null
    }

    override fun i(descriptor: F_2, data: C_2?): Any? {
        return null
    }

    override fun j(descriptor: j_2, data: C_2?): Any? {
        return null
    }

    override fun k(data: ByteArray, offset: Int, length: Int, outputOptions: v3.k_2, output: q2.e_2<v3.a_2>) {
        val parsable = payload as q2.p
        // E is given the end index offset + length and G the start offset, so the loop below reads
        // only this slice of data.
        parsable.E(data, offset + length)
        parsable.G(offset)
        val cues = ArrayList<p2.b_2>()
        // Each top-level box is an 8-byte size-and-type header followed by its body; non-cue boxes
        // skip boxSize - 8 bytes, so a 24-byte box skips 16.
        while (parsable.a() > 0) {
            q2.b_2.c(parsable.a() >= 8, "Incomplete Mp4Webvtt Top Level box header found.")
            val boxSize = parsable.g()
            // "vttc" cue box
            if (parsable.g() == 1987343459) {
                // remaining tracks the cue box's child bytes after its own 8-byte header.
                var remaining = boxSize - 8
                var text: CharSequence? = null
                var builder: p2.a_2? = null
                while (remaining > 0) {
                    q2.b_2.c(remaining >= 8, "Incomplete vtt cue box header found.")
                    val childSize = parsable.g()
                    val childType = parsable.g()
                    remaining -= 8
                    val contentSize = childSize - 8
                    // Each child's body, childSize - 8 bytes, is decoded as UTF-8 at the current
                    // read index before the index is advanced past it.
                    val content = String(parsable.a, parsable.b, contentSize, StandardCharsets.UTF_8)
                    parsable.H(contentSize)
                    remaining -= contentSize
                    // "sttg" settings box
                    if (childType == 1937011815) {
                        val cueInfo = E3.g_2()
                        E3.h_2.e(content, cueInfo)
                        builder = cueInfo.a()
                        // The settings box yields a builder, and a payload box anywhere in the
                        // same cue supplies its text, so the two may come in either order.
                        continue
                    }
                    // "payl" payload box
                    if (childType == 1885436268) {
                        text = E3.h_2.f(null, content.trim { it <= ' ' }, Collections.emptyList())
                    }
                }
                // A cue without a payload box still produces a cue, with empty text.
                if (text == null) {
                    text = ""
                }
                val cue: p2.b_2
                // Cues with settings keep them and only get the text; cues without settings are
                // built from a default E3.g_2.
                if (builder != null) {
                    builder.a = text
                    cue = builder.a()
                } else {
                    val cueInfo = E3.g_2()
                    cueInfo.c = text
                    cue = cueInfo.a().a()
                }
                cues.add(cue)
                continue
            }
            parsable.H(boxSize - 8)
        }
        // All cues from the sample are delivered in a single accept call after the whole slice is
        // consumed.
        output.accept(v3.a_2(cues, -9223372036854775807L, -9223372036854775807L))
    }

    @Throws(D_2::class)
    override fun l(uri: Uri, input: t2.j_2): N2.c_2 {
        try {
            // A new parser is created from the shared factory on each call, with encoding left to
            // detection; XML errors are rethrown as D_2.
            val parser = (payload as XmlPullParserFactory).newPullParser()
            parser.setInput(input, null)
            return N2.h_2(uri.toString()).e(parser) as N2.c_2
        } catch (e: XmlPullParserException) {
            throw D_2.b(null, e)
        }
    }

    override fun m(current: Ld.e_2): Iterable<Ld.e_2> {
        val customizer = payload as Kd.p
        val supertypes = current.p().h()
        val result = ArrayList<Ld.e_2>()
        // Supertypes whose classifier is missing or not an Ld.e_2 are skipped; others are mapped
        // through f, falling back to themselves, in their original order.
        for (supertype: A_2 in supertypes) {
            val classifier = supertype.g0().g()
            var mapped: Ld.e_2? = null
            val original: Ld.h_2? = classifier?.a()
            val classDescriptor: Ld.e_2? = original as? Ld.e_2
            if (classDescriptor != null) {
                mapped = customizer.f(classDescriptor)
                if (mapped == null) {
                    mapped = classDescriptor
                }
            }
            if (mapped != null) {
                result.add(mapped)
            }
        }
        return result
    }

    override fun o(descriptor: Ld.u_2, data: C_2?): Any? {
        // Wraps the descriptor with the container; w, u and q below delegate here.
        return I_2(payload as G_2, descriptor)
    }

    override fun w(descriptor: Od.M_2, data: C_2?): Any? {
        return this.o(descriptor, data)
    }

    override fun u(descriptor: Od.N_2, data: C_2?): Any? {
        return this.o(descriptor, data)
    }

    override fun p(descriptor: Od.D_2, data: C_2?): Any? {
        return null
    }

    override fun q(descriptor: Od.k_2, data: C_2?): Any? {
        return this.o(descriptor, data)
    }

    override fun v(descriptor: x_2, data: C_2?): Any? {
        return null
    }

    override fun x(contentType: ac.h_2): Boolean {
        // Compares the given content type against the stored one through n.
        return contentType.n(payload as ac.h_2)
    }

    @Throws(IOException::class)
    fun writeBase64Cache(bArr: ByteArray?) {
        val file = payload as k_2
        // A null array calls I0 and writes nothing.
        if (bArr == null) {
            file.I0()
            return
        }
        var str: DataOutputStream? = null
        try {
            // The layout is an int 0, an int length and the Base64 bytes; with flag 0 a trailing
            // newline is added, so 3 input bytes become 5 encoded bytes and length 5.
            str = DataOutputStream(file.W0())
            str.writeInt(0)
            val base64Bytes = Base64.encode(bArr, 0)
            str.writeInt(base64Bytes.size)
            str.write(base64Bytes)
            str.close()
            (file.c as File).delete()
        } catch (e: Throwable) {
            // str is null if W0 threw, and the original error is rethrown after g.
            q2.w_2.g(str)
            throw e
        }
    }

}
