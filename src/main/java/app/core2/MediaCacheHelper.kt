/*
 * Wraps one untyped delegate whose runtime type is fixed by the constructor used and the kind
 * number. Each method casts that delegate to the type it needs, so calling a method on an instance
 * built for another kind throws a cast exception. The methods form unrelated groups: a
 * copy-on-write list of handler and listener pairs, writes to a Parcel, a file cache under the app
 * cache directory keyed by a cleaned URL, image MIME support by SDK level, add and remove on a
 * node set, fixed segment-index answers, and chained setters that return this. Both cache lookups
 * and cache writes go through getNetworkCacheDir and buildCacheFileName.
 */
package app.core2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.util.SparseArray
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.ui.node.LayoutNode
import coil.compose.AsyncImagePainter
import coil.memory.MemoryCache
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * The delegate is mutable and shared by every method. Kind is read only by initialDelegate and by
 * the toString branch.
 */
class MediaCacheHelper(
    var delegate: Any?,
    val kind: Int,
) : z2.j_2, Ld.t_2, X0.p, R5.a_2, G2.c_2, N5.g_2 {
    /**
     * Builds the delegate from kind through initialDelegate. Kind 3 leaves it null, and casting a
     * null delegate to a non-null type throws.
     */
    constructor(kind: Int) : this(initialDelegate(kind), kind)
    /**
     * The fetchPublicIp method expects its own delegate to be an instance whose delegate is a
     * dispatcher stored this way.
     */
    constructor(ioDispatcher: Ze.d_2) : this(delegate = ioDispatcher, kind = 11)
    /**
     * Both context constructors use kind 19, and trackEvent casts the delegate back to the Ia.m_2
     * built from the context and the optional string.
     */
    constructor(context: Context) : this(Ia.m_2(context, null), 19)
    constructor(context: Context, s: String?) : this(Ia.m_2(context, s), 19)
    /**
     * Returns 0 here, and getSegmentCount and getAvailableSegmentCount both return 1, so the index
     * always describes exactly one segment, numbered 0.
     */
    override fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long = 0

    fun addListener(
        handler: Handler,
        listener: x2.h_2,
    ) {
        // Removing first keeps one entry per listener. Adding the same listener again with a
        // different handler leaves only the newer pair.
        removeListener(listener)
        (delegate as CopyOnWriteArrayList<T2.d_2>).add(T2.d_2(handler, listener))
    }

    fun notifyListeners(
        elapsedMs: Int,
        bytesTransferred: Long,
        bitrateEstimate: Long,
    ) {
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removals during the loop do not
        // throw. The c check skips pairs that were flagged after the snapshot was taken.
        for (d in delegate as CopyOnWriteArrayList<T2.d_2>) {
            if (!d.c) {
                // Each callback is posted to the pair's own Handler instead of running on the
                // caller's thread.
                d.a.post(
                    T2.c_2(
                        d,
                        elapsedMs,
                        bytesTransferred,
                        bitrateEstimate,
                        0,
                    ),
                )
            }
        }
    }

    fun removeListener(listener: x2.h_2) {
        // The iterator of a CopyOnWriteArrayList does not support remove, so removal goes through
        // the list itself, which is allowed while walking the snapshot.
        val listeners = delegate as CopyOnWriteArrayList<T2.d_2>
        val iterator: Iterator<T2.d_2> = listeners.iterator()
        while (iterator.hasNext()) {
            val handlerAndListener = iterator.next()
            // Matches by identity, not by equals, so an equal but distinct listener object stays
            // registered.
            if (handlerAndListener.b === listener) {
                // Setting the flag before removal stops a notifyListeners loop that already holds
                // a snapshot from posting to this pair.
                handlerAndListener.c = true
                listeners.remove(handlerAndListener)
            }
        }
    }

    override fun build(): Ld.u_2 = delegate as Ce.c_2

    /**
     * This and the other one-line Ld.t_2 overrides ignore their arguments and return this, so
     * chained calls leave the instance unchanged.
     */
    override fun s(): Ld.t_2 = this

    override fun t(drawable: Drawable) = Unit

    override fun x(): Ld.t_2 = this

    override fun b(i: Int) = Unit

    override fun a(list: List<*>): Ld.t_2 = this

    override fun isExplicit(): Boolean = true

    override fun d(owner: Ld.e_2): Ld.t_2 = this

    /**
     * Uses abs(i), so i and -i give the same count. abs(Int.MIN_VALUE) stays negative.
     */
    override fun r(i: Int): Int {
        var hashCount = 0
        for (c in Me.p.b1(abs(i), "####-####-####-####-####")) {
            if (c == '#') hashCount++
        }
        return hashCount
    }

    override fun f(key: MemoryCache.Key): N5.b_2? = null

    override fun v(type: Ae.A_2): Ld.t_2 = this

    override fun p(value: Od.x_2): Ld.t_2 = this

    override fun m(): Ld.t_2 = this

    override fun e(additionalAnnotations: Md.h_2): Ld.t_2 = this

    override fun q(): Ld.t_2 = this

    override fun o(visibility: Ld.o_2): Ld.t_2 = this

    override fun h(): Ld.t_2 = this

    override fun n(drawable: Drawable?) {
        val painter = delegate as AsyncImagePainter
        painter.b(AsyncImagePainter.State.Loading(drawable?.let { painter.a(it) }))
    }

    override fun k(drawable: Drawable) {
    }

    override fun i(): Ld.t_2 = this

    override fun l(): Ld.t_2 = this

    override fun j(name: je.f_2): Ld.t_2 = this

    override fun c(kind: Int): Ld.t_2 {
        h.d_2.r(kind, "kind")
        return this
    }

    override fun u(value: Ld.y_2): Ld.t_2 = this

    override fun g(
        key: MemoryCache.Key,
        value: Bitmap,
        extras: Map<String, Any>,
    ) {
        val size = z0.c_2.H(value)
        (delegate as N5.h_2).d(key, value, extras, size)
    }

    override fun w(i: Int): Int {
        val count = abs(i)
        // A count of zero returns 0 before any '#' is looked for.
        if (count == 0) return 0
        var index = 0
        var hashCount = 0
        while (true) {
            var prefix = "####-####-####-####-####"
            // If the walk reaches index 24 before finding count '#' characters, which happens for
            // any count over 20, prefix stays the whole pattern and the method returns 25.
            if (index < 24) {
                if ("####-####-####-####-####"[index] == '#') {
                    hashCount++
                }
                if (hashCount < count) {
                    index++
                    continue
                }
                // Example: for count 5, the fifth '#' sits at index 5, just after the first dash.
                // The prefix is then five characters and the method returns 6, the one-based
                // position of that '#'.
                prefix = "####-####-####-####-####".substring(0, index)
            }
            return prefix.length + 1
        }
    }

    /**
     * Writes one tag byte (1 or 2 when f1.o_2.b(value) equals one of the two large constants,
     * otherwise 0). The float follows only when that value is not 0L, so a reader must apply the
     * same test to know whether a float comes next.
     */
    fun writeUnitValue(value: Long) {
        val unitType = f1.o_2.b(value)
        var unitData: Byte = 0

        if (!f1.p.a(unitType, 0L)) {
            if (f1.p.a(unitType, 4294967296L)) {
                unitData = 1
            } else if (f1.p.a(unitType, 8589934592L)) {
                unitData = 2
            }
        }

        writeByte2(unitData)
        // A value that matches neither constant still gets tag 0 here, yet it passes this test and
        // writes the float.
        if (!f1.p.a(f1.o_2.b(value), 0L)) {
            writeFloat2(f1.o_2.c(value))
        }
    }

    /**
     * Only instances built with a Parcel delegate can use the write methods.
     */
    fun writeFloat2(f: Float) = (delegate as Parcel).writeFloat(f)

    fun writeByte2(b: Byte) = (delegate as Parcel).writeByte(b)

    fun findClassMetadata(
        classId: je.b_2,
        jvmMetadataVersion: ie.f_2,
    ): T3.b_2? {
        val name = Me.w_2.i0(classId.h().b(), '.', '$')
        // Returns null when the name cannot be resolved through the delegate ClassLoader, or when
        // ld.h_2.E gives null for the class. When classId.g().d() is true, the name is used
        // without a package prefix.
        val javaClass =
            g4.a_2.S(
                if (classId.g().d()) name else classId.g().toString() + "." + name,
                delegate as ClassLoader,
            ) ?: return null
        val kotlinJvmStaticInClass = ld.h_2.E(javaClass) ?: return null

        return T3.b_2(kotlinJvmStaticInClass)
    }

    fun getImageFormatSupport(format: androidx.media3.common.a_2): Int {
        val imageExtension = format.o
        // A null MIME type, or one rejected by app.util3.C_2.k, gets all-zero support before any
        // SDK check.
        if (imageExtension == null || !app.util3.C_2.k(imageExtension)) {
            return w2.f_2.c(0, 0, 0, 0)
        }

        val sdkInt = q2.w_2.a

        return when (imageExtension) {
            "image/avif" -> {
                // AVIF gets the 4 result only on SDK 34 and higher, and the 1 result below that.
                if (sdkInt >= 34) {
                    w2.f_2.c(
                        4,
                        0,
                        0,
                        0,
                    )
                } else {
                    w2.f_2.c(1, 0, 0, 0)
                }
            }

            // HEIC/HEIF available as of API 26
            "image/heic", "image/heif" -> {
                if (sdkInt >= 26) {
                    w2.f_2.c(
                        4,
                        0,
                        0,
                        0,
                    )
                } else {
                    w2.f_2.c(1, 0, 0, 0)
                }
            }

            "image/jpeg",

            "image/webp",

            "image/bmp",
            "image/png"
            -> w2.f_2.c(
                4,
                0,
                0,
                0,
            )

            else -> w2.f_2.c(1, 0, 0, 0)
        }
    }

    fun getNetworkCacheDir(): File {
        val cacheProvider = delegate as Ba.a_2
        val file = File((cacheProvider.b as Context).cacheDir, "lottie_network_cache")
        // A plain file occupying the directory name is deleted so that mkdirs can create the
        // directory. This runs on every lookup and write, so a removed directory is recreated.
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    fun addDepthSortedNode(node: LayoutNode) {
        if (!node.isAttached) {
            // Unattached nodes are reported to E0.a_2.b, and the add still runs afterwards unless
            // that call throws.
            E0.a_2.b("DepthSortedSet.add called on an unattached node")
        }
        (delegate as H0.G0_2).add(node)
    }

    fun removeDepthSortedNode(node: LayoutNode): Boolean {
        if (!node.isAttached) {
            E0.a_2.b("DepthSortedSet.remove called on an unattached node")
        }
        return (delegate as H0.G0_2).remove(node)
    }

    override fun toString(): String =
        when (kind) {
            // Kind 15 matches the node set that initialDelegate creates for that kind.
            15 -> (delegate as H0.G0_2).toString()
            else -> super.toString()
        }

    fun findCachedFile(url: String): File? {
        // Checks JSON, then ZIP, then GZIP names, all with temp false, and returns the first that
        // exists.
        val jsonFile = File(getNetworkCacheDir(), buildCacheFileName(url, f6.b_2.JSON, false))
        if (jsonFile.exists()) return jsonFile

        val zipFile = File(getNetworkCacheDir(), buildCacheFileName(url, f6.b_2.ZIP, false))
        if (zipFile.exists()) return zipFile

        val gzipFile = File(getNetworkCacheDir(), buildCacheFileName(url, f6.b_2.GZIP, false))
        if (gzipFile.exists()) return gzipFile

        return null
    }

    @Throws(IOException::class)
    fun writeToCache(url: String, stream: InputStream, fileType: f6.b_2): File {
        val networkCacheDir = getNetworkCacheDir()
        // The file gets the temp name, which findCachedFile never looks for.
        val file = File(networkCacheDir, buildCacheFileName(url, fileType, true))
        // Both streams are closed by use even when a read or write throws. An IOException
        // propagates and can leave a partial temp file behind.
        stream.use { fileStream ->
            file.outputStream().use { output ->
                val byteArray = ByteArray(1024)
                var read: Int
                // Copies in 1024-byte chunks until read returns -1.
                while (fileStream.read(byteArray).also { read = it } != -1) {
                    output.write(byteArray, 0, read)
                }
                output.flush()
            }
        }
        return file
    }

    companion object {
        private fun initialDelegate(kind: Int): Any? =
            when (kind) {
                3 -> null
                // Kinds with no branch of their own all get the db.a_2.F(A6.d_2.g) result.
                6 -> D2.e_2(5, 1.0f, false)
                7 -> SparseArray<Any>()
                14 -> C2.u_2(9)
                15 -> H0.G0_2(H0.e_2.b)
                // Kind 29 builds the list that addListener, notifyListeners and removeListener
                // cast the delegate to.
                29 -> CopyOnWriteArrayList<T2.d_2>()
                else -> db.a_2.F(A6.d_2.g)
            }

        fun buildCacheFileName(url: String, fileType: f6.b_2, temp: Boolean): String {
            val extension = "${if (temp) ".temp" else ""}${fileType.a}"

            // Remove non-word characters from the URL.
            val urlDiff = url.replace("\\W+".toRegex(), "")
            val acceptableLength = 242 - extension.length
            // A cleaned URL longer than 242 minus the extension length is replaced by its MD5
            // digest, always 32 hex characters.
            val hash = if (urlDiff.length > acceptableLength) {
                try {
                    MessageDigest.getInstance("MD5")
                        .digest(urlDiff.toByteArray())
                        .fold(StringBuilder()) { str, byte -> str.append("%02x".format(byte)) }
                        .toString()
                } catch (e: NoSuchAlgorithmException) {
                    // If MD5 is unavailable, the cleaned URL is cut to the allowed length instead.
                    urlDiff.substring(0, acceptableLength)
                }
            } else {
                urlDiff
            }

            return "lottie_cache_$hash$extension"
        }

        /**
         * Builds a kind 13 wrapper. Note that obtain takes isHierarchical before selectionMode,
         * the reverse of this method's parameter order.
         */
        fun createCollectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int,
            isHierarchical: Boolean,
        ): MediaCacheHelper =
            MediaCacheHelper(
                AccessibilityNodeInfo.CollectionInfo.obtain(
                    rowCount,
                    columnCount,
                    isHierarchical,
                    selectionMode,
                ),
                13,
            )
    }

    override fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long = -9223372036854775807L

    override fun getTimeUs(segmentNum: Long): Long = 0L

    override fun getSegmentCount(periodDurationUs: Long): Long = 1L

    /**
     * Every segment number maps to the single delegate URL.
     */
    override fun getSegmentUrl(segmentNum: Long): A2.j_2 = delegate as A2.j_2

    override fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long = 0L

    override fun getFirstSegmentNum(): Long = 0L

    /**
     * The single segment spans the whole period.
     */
    override fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long = periodDurationUs

    override fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long = 1L

    /**
     * Ignores amplitude and returns the delegate's getValue() cast to B6.b_2.
     */
    fun getAmplitudeInstance(amplitude: m6.c_2): B6.b_2 = (delegate as hd.q_2).getValue() as B6.b_2

    /**
     * runCatching turns a failed request or cast into a failed Result. It also catches
     * CancellationException, so cancellation comes back as a failure instead of propagating.
     */
    suspend fun fetchPublicIp(): Result<String> = runCatching {
        val client = delegate as MediaCacheHelper
        // Needs two levels: this delegate is another MediaCacheHelper, whose own delegate must be
        // a Ze.d_2, as set by the kind 11 constructor.
        val ipAddress = Re.J_2.P(client.delegate as Ze.d_2, E4.f_2(client, "https://api.ipify.org?format=text", null))

        Me.p.e1(ipAddress as String).toString()
    }

    /**
     * Forwards to the delegate instance, so getPublicIp is called one wrapping level further out
     * than fetchPublicIp.
     */
    suspend fun getPublicIp(): Result<String> = (delegate as MediaCacheHelper).fetchPublicIp()

    suspend fun delegateWithKey(key: String): Result<Any?> {
        return (delegate as N.q_2).J(key)
    }

    fun trackEvent(args: Bundle, eventName: String) {
        // When Ha.F_2.b() is false, the event is dropped, and this method keeps nothing for later.
        if (Ha.F_2.b()) {
            (delegate as Ia.m_2).f(args, eventName)
        }
    }
}
