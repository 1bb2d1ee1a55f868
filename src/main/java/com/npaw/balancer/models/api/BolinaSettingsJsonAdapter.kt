/*
 * Parses and writes BolinaSettings as JSON while keeping the data class's default values for
 * omitted keys. fromJson records in a bit mask which keys were read. When both were read, it calls
 * the normal constructor. Otherwise it calls Kotlin's generated default-argument constructor
 * through reflection, so the missing properties receive their declared defaults.
 */
package com.npaw.balancer.models.api

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter as C_2
import com.squareup.moshi.Moshi as J_2
import com.squareup.moshi.JsonAdapter as r_2
import com.squareup.moshi.JsonReader.Options as u_2
import com.squareup.moshi.JsonReader as w_2
import com.squareup.moshi.internal.Util as c_2

internal class BolinaSettingsJsonAdapter(
    moshi: J_2,
) : r_2<BolinaSettings>() {
    @Volatile
    private var constructorRef: Constructor<BolinaSettings>? = null

    private val options: u_2 =
        u_2.of(
            "minimumQualityRequired",
            "activationThreshold",
        )

    private val intAdapter: r_2<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "minimumQualityRequired",
        )

    override fun fromJson(reader: w_2): BolinaSettings {
        // Zero is only a placeholder. Any property whose bit is still set in the mask is replaced
        // by its declared default inside the constructor.
        var minimumQualityRequired: Int? = 0
        var activationThreshold: Int? = 0
        // Bits still set mark properties left at their default values
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    minimumQualityRequired =
                        intAdapter.fromJson(reader) ?: throw c_2.unexpectedNull(
                            "minimumQualityRequired",
                            "minimumQualityRequired",
                            reader,
                        )
                    // Clearing bit 0 records that minimumQualityRequired was read; clearing bit 1
                    // below does the same for activationThreshold.
                    mask = mask and 1.inv()
                }

                1 -> {
                    activationThreshold =
                        intAdapter.fromJson(reader) ?: throw c_2.unexpectedNull(
                            "activationThreshold",
                            "activationThreshold",
                            reader,
                        )
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 and 1 cleared is -4, so this path runs only when both keys were present.
        // With only minimumQualityRequired given, mask is -2, and the reflective path below fills
        // activationThreshold with 5000.
        if (mask == -4) {
            return BolinaSettings(
                minimumQualityRequired = minimumQualityRequired as Int,
                activationThreshold = activationThreshold as Int,
            )
        }
        // The signature is the two ints, then the mask as an int, then the marker type, matching
        // the default-argument constructor that Kotlin generates.
        val localConstructor: Constructor<BolinaSettings> =
            constructorRef ?: BolinaSettings::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                c_2.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        return localConstructor.newInstance(minimumQualityRequired, activationThreshold, mask, null)
    }

    override fun toJson(
        writer: C_2,
        value_: BolinaSettings?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both properties are always written, including values that equal their defaults.
        writer.beginObject()
        writer.name("minimumQualityRequired")
        intAdapter.toJson(writer, value_.minimumQualityRequired)
        writer.name("activationThreshold")
        intAdapter.toJson(writer, value_.activationThreshold)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(36) {
            append("GeneratedJsonAdapter(").append("BolinaSettings").append(')')
        }
}
