/*
 * Gathers stateless static helpers: a FrameFormatException guard, a combined permission and app-op
 * check, projection capture for type substitutions, Request path accessors built on
 * RequestUrls.split, and a decoder that cuts a ByteBuffer into tagged Phase frames.
 * replaceProjections calls captureIfNeeded once per argument, and the other helpers stand alone.
 */
package app.types2

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build
import android.os.Process
import androidx.core.app.AppOpsManagerCompat
import app.core.AdMapper
import app.core.ImaAdsComponents
import app.core.IndexedTypeSubstitution
import app.core.LazySubstitution
import app.core.ProjectionWrapper
import app.core.SubstitutedType
import app.core.TypeSubstitutionMode
import app.core.Variance
import descriptors.TypeParameter
import frames.FrameFormatException
import frames.Phase
import http.Request
import loader.ClassLoaderRef
import app.navigation5.SpringSpecs
import storage.LockBasedStorage
import url.RequestUrls
import java.nio.ByteBuffer

abstract class AppHelpers {
    abstract fun createRenderer(ref: ClassLoaderRef, index: Int): SpringSpecs;

    companion object {
        /**
         * Throws only when condition is true, so callers can use it as a one-line validation
         * guard.
         */
        @JvmStatic
        @Throws(FrameFormatException::class)
        fun throwIf(condition: Boolean) {
            if (condition) {
                throw FrameFormatException()
            } else {
                return
            }
        }

        /**
         * Returns 0 when granted, -1 when the permission check fails or no package is found for
         * this uid, and -2 when the app op is not MODE_ALLOWED. A permission with no app op counts
         * as granted once the permission check passes.
         */
        @JvmStatic
        fun checkPermissionOp(context: Context, permission: String): Int {
            val pid: Int = Process.myPid()
            val uid: Int = Process.myUid()
            var packageName: String? = context.getPackageName()
            if (context.checkPermission(permission, pid, uid) == -1) {
                return -1
            }
            val op = AppOpsManager.permissionToOp(permission) ?: return 0
            if (packageName == null) {
                // Falls back to the first package registered for this uid, and a null or empty
                // list gives -1.
                val packagesForUid = context.packageManager.getPackagesForUid(uid)
                if (packagesForUid == null || packagesForUid.size <= 0) {
                    return -1
                }
                packageName = packagesForUid[0]
            }
            val result: Int = if (Process.myUid() == uid && context.getPackageName() == packageName) {
                // From Q the op is checked for the calling uid and, only if that is allowed, again
                // for this uid with the context's op package name. A missing AppOpsManager counts
                // as MODE_IGNORED.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val appOps = context.getSystemService(
                        AppOpsManager::class.java
                    )
                    var mode = appOps?.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                        ?: AppOpsManager.MODE_IGNORED
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        // the calling package is allowed, so check this app's own op package as well
                        val opPackageName = AppOpsManagerCompat.Api29Impl.getOpPackageName(context)
                        mode = appOps?.checkOpNoThrow(
                            op, uid,
                            opPackageName
                        ) ?: AppOpsManager.MODE_IGNORED
                    }
                    mode
                } else {
                    // Before Q, noteProxyOpNoThrow records the op and returns its mode.
                    context.getSystemService(
                        AppOpsManager::class.java
                    ).noteProxyOpNoThrow(op, packageName)
                }
            } else {
                context.getSystemService(
                    AppOpsManager::class.java
                ).noteProxyOpNoThrow(op, packageName)
            }

            return if (result != AppOpsManager.MODE_ALLOWED) {
                -2
            } else {
                0
            }
        }

        /**
         * When the parameter's variance equals the projection's, the type is kept as a
         * SubstitutedType, read lazily without locks for a star projection. When they differ, the
         * projection is wrapped in a CapturedType over a CapturedTypeConstructor.
         */
        @JvmStatic
        fun captureIfNeeded(projection: ImaAdsComponents, typeParameter: TypeParameter?): ImaAdsComponents =
            when (projection.projectionKind) {
                Variance.INVARIANT ->
                    projection // invariant projections are not captured
                else -> when (typeParameter) {
                    null ->
                        projection // No declaration-site type parameter - do not capture
                    else ->
                        if (typeParameter.variance == projection.projectionKind)
                            SubstitutedType(
                                if (projection.isStarProjection)
                                    LazySubstitution(LockBasedStorage.NO_LOCKS) {
                                        projection.type
                                    }
                                else projection.type
                            )
                        else
                            SubstitutedType(CapturedType(projection, CapturedTypeConstructor(projection), false, TypeSubstitutionMode.empty))
                }
            }

        @JvmStatic
        val Request.path: String get() = RequestUrls.split(this).second

        @JvmStatic
        fun Request.header(name: String?): String? = headers[name]

        /**
         * Cuts the path at the first '?', so "/a/b?x=1" gives "/a/b", and a path with no '?' comes
         * back whole.
         */
        @JvmStatic
        val Request.pathWithoutQuery: String get() = RequestUrls.split(this).second.substringBefore('?')

        /**
         * Reads from a read-only copy, so the caller's position and limit stay put. Running out of
         * bytes for a tag or length throws BufferUnderflowException, and a length beyond the
         * remaining bytes fails the require.
         */
        @JvmStatic
        fun parseBuffers(buffer: ByteBuffer): ArrayList<Phase> {
            val buffer = buffer.asReadOnlyBuffer()
            val frames = ArrayList<Phase>()

            while(buffer.hasRemaining()) {
                val tag = buffer.get().toInt()
                // Bits 3–6 hold the type, bit 2 flags one byte to skip, and bit 1 says a length
                // follows. Tag 0x1A (26) gives type 3, continuation 0 and hasSize 1. The masks
                // also drop the sign bits that toInt extends from bytes above 0x7F.
                val type = (tag shr 3) and 0b1111
                val continuation = (tag shr 2) and 0b1
                val hasSize = (tag shr 1) and 0b1

                if (continuation != 0) {
                    // ignore
                    buffer.get()
                }

                val len = if (hasSize != 0) {
                    // The length is little-endian base-128 of at most 8 bytes: each byte adds its
                    // low 7 bits, and a clear top bit stops the loop. Bytes 0x96 0x01 give 22 + (1
                    // shl 7) = 150.
                    var tempLen = 0
                    for(i in 0 until 8){
                        val tmp = buffer.get()
                        tempLen = (tempLen) or ((tmp.toInt() and 0b0111_1111) shl (i * 7))
                        if (((tmp.toInt() shr 7) and 1) == 0) {
                            break
                        }
                    }
                    tempLen
                } else {
                    // With no length the frame runs to the end of the buffer and is the last one.
                    buffer.remaining()
                }

                require(len >= 0 && len <= buffer.remaining()) {
                    "Frame length $len out of range, ${buffer.remaining()} bytes remaining"
                }

                // The duplicate shares content, starts at the payload and is limited to len bytes.
                // The outer buffer then skips those bytes to reach the next tag.
                frames.add(Phase(type, buffer.duplicate().also { it.limit(buffer.position() + len) }))
                buffer.position(buffer.position() + len)
            }

            return frames
        }

        /**
         * Rebuilds an IndexedTypeSubstitution with each argument captured against its parameter by
         * index, where zip stops at the shorter list. Any other substitution goes into a
         * ProjectionWrapper.
         */
        @JvmStatic
        fun replaceProjections(substitution: AdMapper): AdMapper
        =
            when (substitution) {
                is IndexedTypeSubstitution -> IndexedTypeSubstitution(
                    substitution.parameters, substitution.arguments.zip(substitution.parameters)
                        .map {
                                (argument, parameter) ->
                            captureIfNeeded(argument, parameter)
                        }.toTypedArray(), true
                )
                else -> ProjectionWrapper(substitution, 1)
            }
    }
}
