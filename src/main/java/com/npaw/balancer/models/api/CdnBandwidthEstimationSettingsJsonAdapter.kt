/*
 * Converts CdnBandwidthEstimationSettings to and from a JSON object using Moshi's primitive
 * adapters. fromJson accepts the fields in any order and records in a bitmask which ones appeared.
 * It then calls either the primary constructor or a reflected default-argument constructor, so
 * absent fields keep their declared defaults. toJson always writes all three fields.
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
 * JSON adapter for [CdnBandwidthEstimationSettings].
 */
class CdnBandwidthEstimationSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdnBandwidthEstimationSettings>() {
    /**
     * The index of each name here selects the branch in fromJson and the mask bit that branch
     * clears: 0, 1 and 2.
     */
    private val options: Options =
        Options.of("lastMeasurementWeight", "minimumDurationSinceLastUsedForTrialMilliseconds",
            "maximumRelativeDeltaForTrial")

    /**
     * This one adapter serves both Double properties.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "lastMeasurementWeight")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
            "minimumDurationSinceLastUsedForTrialMilliseconds")

    @Volatile
    private var constructorRef: Constructor<CdnBandwidthEstimationSettings>? = null

    override fun fromJson(reader: JsonReader): CdnBandwidthEstimationSettings {
        // These are placeholders: when a field is absent its mask bit stays set, and the
        // constructor ignores the value passed for it.
        var lastMeasurementWeight = 0.0
        var minimumDurationSinceLastUsedForTrialMilliseconds = 0L
        var maximumRelativeDeltaForTrial: Double? = 0.0
        // With all bits set, every field still needs its default; reading a field clears its own
        // bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws JsonDataException instead of falling back to
                    // the default.
                    lastMeasurementWeight =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastMeasurementWeight",
                            "lastMeasurementWeight", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    minimumDurationSinceLastUsedForTrialMilliseconds =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "minimumDurationSinceLastUsedForTrialMilliseconds",
                            "minimumDurationSinceLastUsedForTrialMilliseconds", reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    maximumRelativeDeltaForTrial =
                        doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maximumRelativeDeltaForTrial",
                            "maximumRelativeDeltaForTrial", reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -8, meaning all three low bits are cleared. For example,
        // {"lastMeasurementWeight":0.7} leaves the mask at -2, so the reflected constructor fills
        // in 30000 and 0.2.
        if (mask == 0xfffffff8.toInt()) {
            // Every property was read, so the primary constructor can be called directly
            return CdnBandwidthEstimationSettings(lastMeasurementWeight,
                minimumDurationSinceLastUsedForTrialMilliseconds, maximumRelativeDeltaForTrial!!)
        }
        val localConstructor: Constructor<CdnBandwidthEstimationSettings> = this.constructorRef ?:
        CdnBandwidthEstimationSettings::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // The trailing null fills the constructor's marker parameter, and the mask bits that are
        // still set choose which defaults apply.
        return localConstructor.newInstance(lastMeasurementWeight,
            minimumDurationSinceLastUsedForTrialMilliseconds, maximumRelativeDeltaForTrial, mask,
            null)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CdnBandwidthEstimationSettings?
    ) {
        // Nullable values have to go through nullSafe(), which handles null before this method is
        // reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lastMeasurementWeight")
        doubleAdapter.toJson(writer, value_.lastMeasurementWeight)
        writer.name("minimumDurationSinceLastUsedForTrialMilliseconds")
        longAdapter.toJson(writer, value_.minimumDurationSinceLastUsedForTrialMilliseconds)
        writer.name("maximumRelativeDeltaForTrial")
        doubleAdapter.toJson(writer, value_.maximumRelativeDeltaForTrial)
        writer.endObject()
    }

    /**
     * The capacity of 52 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(52) { append("GeneratedJsonAdapter(").append("CdnBandwidthEstimationSettings").append(')') }
}
