/*
 * Groups unrelated static helpers. These cover a seeded XorWow generator and random picks from an
 * int range, a reflective call that fills a function's required parameters, and member scope
 * flattening. They also load a built-in package fragment after a binary version check, compute the
 * last element of an int progression, and add a content section to a lazy list. The file-level
 * suppression lets this code use internal members of the Kotlin libraries, such as the
 * XorWowRandom constructor. The helpers share no state, and the private mod helpers serve only
 * getProgressionLastElement.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package utils

import androidx.compose.foundation.lazy.LazyListScope
import app1001.common.domain.model.cms.Page
import callbacks.Action2
import callbacks.ValueCallback2
import content.CarouselContent
import content.MyContentSection
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlin.random.Random
import kotlin.random.XorWowRandom
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsProtoBuf
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException
import kotlin.reflect.jvm.internal.impl.resolve.scopes.ChainedMemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.BuiltInsPackageFragmentImpl
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import kotlin.reflect.jvm.javaType

abstract class AppUtils2 {
    companion object {
        @JvmStatic
        fun createXorWowRandom(seed1: Long): XorWowRandom {
            // The low 32 bits become the first state word and the high 32 bits the second. For
            // example, seed 0x0000000100000002 gives v1 = 2 and v0 = 1.
            val v1 = seed1.toInt()
            val v0 = (seed1 shr 32).toInt()
            // The constructor rejects an all-zero state and discards the first 64 outputs.
            return XorWowRandom(v1, v0)
        }

        @JvmStatic
        fun randomRangeErrorMessage(
            from: Number,
            until: Number,
        ) = "Random range is empty: [$from, $until)."

        @JvmStatic
        fun callWithParameters(
            caller: mc.e_2,
            instance: Any?,
            kFunction: KFunction<*>,
            application: mc.a_2,
        ): Any? {
            // Optional parameters are left out so callBy uses their default values.
            val mandatoryValueParameters = kFunction.parameters.filter { parameter -> !parameter.isOptional }
            // Entries keep parameter order, and the instance kind is tested first. Each remaining
            // required parameter goes to the caller or the application, and the first unmatched
            // one aborts the call with IllegalArgumentException. When the type name mentions
            // Application, the message prints both class loaders so a type loaded by another
            // loader can be told apart.
            val parameterValues = mandatoryValueParameters.associateWithTo(LinkedHashMap<KParameter, Any?>(mandatoryValueParameters.size.coerceAtLeast(16))) {
                when {
                    it.kind == KParameter.Kind.INSTANCE -> instance
                    sc.b_2.d(it, sc.b_2.b) -> caller
                    sc.b_2.c(it) -> application
                    else -> when {
                        it.type.toString().contains("Application") -> {
                            val type = it.type.javaType as? Class<*>
                            throw IllegalArgumentException("Parameter type ${it.type}:{${type?.classLoader}} is not supported.Application is loaded as ${sc.b_2.c}:{${sc.b_2.c.classLoader}}")
                        }
                        else -> throw IllegalArgumentException("Parameter type '${it.type}' of parameter '${it.name ?: "<receiver>"}' is not supported")
                    }
                }
            }

            // callBy wraps whatever the function throws in InvocationTargetException, and
            // rethrowing the cause hands callers the original exception.
            return try {
                kFunction.callBy(parameterValues)
            } catch (exception: InvocationTargetException) {
                throw exception.cause ?: exception
            }
        }

        @JvmStatic
        fun createChainedScope(
            debugName: String,
            scopes: List<MemberScope>,
        ): MemberScope {
            val singleScopes = ArrayList<MemberScope>()
            for (scope in scopes) {
                if (scope !== MemberScope.Empty) {
                    if (scope is ChainedMemberScope) {
                        singleScopes.addAll(scope.scopes)
                    } else {
                        singleScopes.add(scope)
                    }
                }
            }
            return when (singleScopes.size) {
                0 -> MemberScope.Empty
                1 -> singleScopes[0]
                else -> ChainedMemberScope(debugName, singleScopes.toTypedArray())
            }
        }

        @JvmStatic
        fun loadBuiltInPackage(
            fqName: FqName,
            storageManager: StorageManager,
            module: ModuleDescriptor,
            inputStream: InputStream,
        ): BuiltInsPackageFragmentImpl {
            val ourVersion = BuiltInsBinaryVersion.INSTANCE
            // The version header is read first, and use closes the stream whether parsing succeeds
            // or throws.
            val (loadedVersion, packageProto) = inputStream.use {
                val loadedVersion = BuiltInsBinaryVersion.readFrom(inputStream)
                // A loaded major of 0 needs our major to be 0 and the minors to match exactly.
                // Otherwise the majors must match and the loaded minor may be lower: with ours at
                // 1.4, a loaded 1.3 is read and 1.5 is not.
                val matchingBinaryFormat = if (loadedVersion.major == 0) {
                    ourVersion.major == 0 && loadedVersion.minor == ourVersion.minor
                } else {
                    loadedVersion.major == ourVersion.major && loadedVersion.minor <= ourVersion.minor
                }

                val packageProto = if (matchingBinaryFormat) {
                    val extensionRegistry = ExtensionRegistryLite.newInstance()
                    BuiltInsProtoBuf.registerAllExtensions(extensionRegistry)
                    val codedInputStream = CodedInputStream.newInstance(inputStream)
                    // parsePartialFrom skips the required-field check. checkLastTagWas(0) confirms
                    // the stream ended at a message boundary, and isInitialized confirms required
                    // fields. Either failure carries the partly parsed message.
                    val packageProto = ProtoBuf.PackageFragment.PARSER.parsePartialFrom(codedInputStream, extensionRegistry)
                    try {
                        codedInputStream.checkLastTagWas(0)
                    } catch (exception: InvalidProtocolBufferException) {
                        throw exception.setUnfinishedMessage(packageProto)
                    }
                    if (!packageProto.isInitialized) {
                        throw InvalidProtocolBufferException(G9.a_2().message).setUnfinishedMessage(packageProto)
                    }
                    packageProto
                } else {
                    null
                }
                loadedVersion to packageProto
            }

            return when {
                // An incompatible version leaves no proto and is reported only after the stream is
                // closed.
                packageProto == null -> throw UnsupportedOperationException("Kotlin built-in definition format version is not supported: expected $ourVersion, actual $loadedVersion. Please update Kotlin")
                else -> BuiltInsPackageFragmentImpl(
                    fqName,
                    storageManager,
                    module,
                    packageProto,
                    loadedVersion,
                )
            }
        }

        @JvmStatic
        fun getProgressionLastElement(
            start: Int,
            end: Int,
            step: Int,
        ): Int = when {
            step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
            step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
            else -> throw IllegalArgumentException("Step is zero.")
        }

        // Non-negative remainder of a divided by b.
        private fun mod(
            a: Int,
            b: Int,
        ): Int {
            // Kotlin's % takes the sign of a, so mod(-1, 3) turns -1 into 2.
            val remainder = a % b
            return if (remainder >= 0) remainder else remainder + b
        }

        /**
         * Reduces a and b before subtracting, so (a - b) mod c is found without a - b overflowing
         * Int.
         */
        private fun differenceModulo(
            a: Int,
            b: Int,
            c: Int,
        ): Int = mod(mod(a, c) - mod(b, c), c)

        @JvmStatic
        fun setPageContent(
            g: LazyListScope,
            page: Page,
            k: ValueCallback2,
            a: Action2,
            a1: Action2,
        ) {
            // Adds one lazy-list section keyed my-content, with items from
            // ApplicationConfigurationDataSource, whose content is MyContentSection with the page
            // and the three callbacks.
            val items = ApplicationConfigurationDataSource.items
            CarouselContent.section(g, "my-content", items = items) {
                MyContentSection(page, k, a, a1)
            }
        }

        @JvmStatic
        fun nextIntInRange(range: IntRange): Int {
            // An empty range, such as 5..4, throws IllegalArgumentException.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            } else {
                val first = range.first
                val last = range.last

                // Random.nextInt(from, until) excludes until, so the usual path asks for last + 1.
                // When last is Int.MAX_VALUE that sum would overflow, so the range is shifted down
                // one and the result back up: 5..Int.MAX_VALUE draws from [4, Int.MAX_VALUE) and
                // adds 1. A range covering every Int uses plain nextInt().
                return when {
                    last < Int.MAX_VALUE -> Random.nextInt(first, last + 1)
                    first > Int.MIN_VALUE -> Random.nextInt(first - 1, last) + 1
                    else -> Random.nextInt()
                }
            }
        }
    }
}
