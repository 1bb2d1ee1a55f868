/*
 * Converts CdnTimeoutSettings to and from a JSON object using Moshi. The property
 * decisionCallWaitTime is stored in JSON under the name "apiWaitTimeMilliseconds". fromJson tracks
 * the fields it reads in a bitmask and falls back to a cached default-argument constructor when
 * any are missing. toJson writes every field under its JSON name.
 */
package com.npaw.balancer.models.api

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [CdnTimeoutSettings].
 */
class CdnTimeoutSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdnTimeoutSettings>() {
    /**
     * The third key is the JSON name of decisionCallWaitTime, and the order of the keys sets the
     * branch indexes and mask bits.
     */
    private val options: Options =
        Options.of("connectTimeoutMilliseconds", "readTimeoutMilliseconds", "apiWaitTimeMilliseconds")

    /**
     * This adapter serves both Int timeouts.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "connectTimeoutMilliseconds")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "decisionCallWaitTime")

    /**
     * Caches the reflected default-argument constructor once it has been looked up.
     */
    @Volatile
    private var constructorRef: Constructor<CdnTimeoutSettings>? = null

    override fun fromJson(reader: JsonReader): CdnTimeoutSettings {
        // These are placeholders that the constructor ignores for any field whose mask bit stays
        // set.
        var connectTimeoutMilliseconds = 0
        var readTimeoutMilliseconds: Int? = 0
        var decisionCallWaitTime = 0L
        // Each field read clears one bit: 1 for connect, 2 for read and 4 for the wait time.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    connectTimeoutMilliseconds =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connectTimeoutMilliseconds",
                            "connectTimeoutMilliseconds", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    readTimeoutMilliseconds =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readTimeoutMilliseconds",
                            "readTimeoutMilliseconds", reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    // An error here names both the Kotlin property and the JSON key, and a JSON
                    // null throws instead of using the default.
                    decisionCallWaitTime =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("decisionCallWaitTime",
                            "apiWaitTimeMilliseconds", reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // For example, {"readTimeoutMilliseconds":3000} leaves the mask at -3, so this check fails
        // and the defaults 10000 and 30000 are applied.
        if (mask == 0xfffffff8.toInt()) {
            // Every property was read, so the primary constructor can be called directly
            return CdnTimeoutSettings(connectTimeoutMilliseconds, readTimeoutMilliseconds!!,
                decisionCallWaitTime)
        }
        val localConstructor: Constructor<CdnTimeoutSettings> = this.constructorRef ?:
        CdnTimeoutSettings::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // The mask together with the null marker tells the synthetic constructor which parameters
        // take their defaults.
        return localConstructor.newInstance(connectTimeoutMilliseconds, readTimeoutMilliseconds, decisionCallWaitTime,
            mask, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CdnTimeoutSettings?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("connectTimeoutMilliseconds")
        intAdapter.toJson(writer, value_.connectTimeoutMilliseconds)
        writer.name("readTimeoutMilliseconds")
        intAdapter.toJson(writer, value_.readTimeoutMilliseconds)
        // The value is written under the JSON name so that fromJson can read the output back.
        writer.name("apiWaitTimeMilliseconds")
        longAdapter.toJson(writer, value_.decisionCallWaitTime)
        writer.endObject()
    }

    /**
     * The capacity of 40 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("CdnTimeoutSettings").append(')') }
}
