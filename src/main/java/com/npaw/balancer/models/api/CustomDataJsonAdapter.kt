/*
 * Converts CustomData to and from JSON using one nested Moshi adapter per key, each fetched once
 * at construction. toJson writes all six keys in a fixed order. fromJson accepts keys in any
 * order, skips unknown ones and records the keys it saw in a bit mask. It then uses the primary
 * constructor or a cached default-arguments constructor, so Kotlin defaults fill in any missing
 * field.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

internal class CustomDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomData>() {
    /**
     * The JSON key names, in the same order as the when-branches in fromJson; selectName returns
     * an index into this list, so reordering it breaks that mapping.
     */
    private val options: Options = Options.of("latencyProbe",
        "cdnBWEstimation", "bolina", "cdnTimeout", "diagnosticTool", "options")

    private val latencyProbeSettingsAdapter: JsonAdapter<LatencyProbeSettings> = moshi.adapter(LatencyProbeSettings::class.java,
        emptySet(), "latencyProbeSettings")

    private val cdnBandwidthEstimationSettingsAdapter: JsonAdapter<CdnBandwidthEstimationSettings> =
        moshi.adapter(CdnBandwidthEstimationSettings::class.java, emptySet(),
            "cdnBandwidthEstimationSettings")

    private val bolinaSettingsAdapter: JsonAdapter<BolinaSettings> =
        moshi.adapter(BolinaSettings::class.java, emptySet(), "bolinaSettings")

    private val cdnTimeoutSettingsAdapter: JsonAdapter<CdnTimeoutSettings> =
        moshi.adapter(CdnTimeoutSettings::class.java, emptySet(), "cdnTimeoutSettings")

    private val nullableDiagnosticConfigSettingsAdapter: JsonAdapter<DiagnosticConfigSettings?> =
        moshi.adapter(DiagnosticConfigSettings::class.java, emptySet(), "diagnosticConfigSettings")

    /**
     * Reads options as a map from String to Any; each value is whatever Moshi's adapter for Any
     * produces.
     */
    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(), "options")

    /**
     * Caches the default-arguments constructor. Two threads that both see null may both look it
     * up, and either stored result works.
     */
    @Volatile
    private var constructorRef: Constructor<CustomData>? = null

    public override fun toJson(writer: JsonWriter, value:
    CustomData?) {
        // A null CustomData is rejected here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latencyProbe")
        this.latencyProbeSettingsAdapter.toJson(writer, value.latencyProbeSettings)
        writer.name("cdnBWEstimation")
        this.cdnBandwidthEstimationSettingsAdapter.toJson(writer,
            value.cdnBandwidthEstimationSettings)
        writer.name("bolina")
        this.bolinaSettingsAdapter.toJson(writer, value.bolinaSettings)
        writer.name("cdnTimeout")
        this.cdnTimeoutSettingsAdapter.toJson(writer, value.cdnTimeoutSettings)
        writer.name("diagnosticTool")
        this.nullableDiagnosticConfigSettingsAdapter.toJson(writer,
            value.diagnosticConfigSettings)
        writer.name("options")
        this.nullableMapOfStringNullableAnyAdapter.toJson(writer, value.options)
        writer.endObject()
    }

    public override fun fromJson(reader: JsonReader): CustomData {
        reader.beginObject()
        // Bit i stays set while key i is absent. Starting from -1 (all bits set), reading all six
        // keys clears bits 0 to 5, which leaves -64.
        var mask0 = -1
        var latencyProbeSettings: LatencyProbeSettings? = null
        var cdnBandwidthEstimationSettings: CdnBandwidthEstimationSettings? = null
        var bolinaSettings: BolinaSettings? = null
        var cdnTimeoutSettings: CdnTimeoutSettings? = null
        var diagnosticConfigSettings: DiagnosticConfigSettings? = null
        var options: Map<String, Any?>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for any of the first four keys throws instead of
                    // falling back to the default.
                    latencyProbeSettings = this.latencyProbeSettingsAdapter.fromJson(reader)
                        ?: throw
                                Util.unexpectedNull("latencyProbeSettings", "latencyProbe", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    cdnBandwidthEstimationSettings =
                            this.cdnBandwidthEstimationSettingsAdapter.fromJson(reader)
                                ?: throw
                                        Util.unexpectedNull("cdnBandwidthEstimationSettings",
                                            "cdnBWEstimation", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    bolinaSettings = this.bolinaSettingsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bolinaSettings", "bolina", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    cdnTimeoutSettings = this.cdnTimeoutSettingsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cdnTimeoutSettings", "cdnTimeout",
                            reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // A JSON null here is kept as null and still clears bit 4, so the constructor
                    // does not apply the default.
                    diagnosticConfigSettings =
                            this.nullableDiagnosticConfigSettingsAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    options = this.nullableMapOfStringNullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()
        // When all six keys are present, the primary constructor is called directly; the !! cannot
        // fail, because each of the first four branches throws on null.
        if (mask0 == -64) {
            @Suppress("UNCHECKED_CAST")
            return CustomData(
                latencyProbeSettings!!,
                cdnBandwidthEstimationSettings!!,
                bolinaSettings!!,
                cdnTimeoutSettings!!,
                diagnosticConfigSettings,
                options as Map<String, Any?>?
            )
        }

        // When some key is missing, the synthetic constructor takes the six values, the mask and a
        // marker, and applies the default to each parameter whose bit is still set. For example,
        // JSON holding only bolina gives mask0 = -1 and not 4 = -5, so every field except
        // bolinaSettings takes its default.
        val localConstructor: Constructor<CustomData> = this.constructorRef ?:
                CustomData::class.java.getDeclaredConstructor(LatencyProbeSettings::class.java,
                    CdnBandwidthEstimationSettings::class.java, BolinaSettings::class.java,
                    CdnTimeoutSettings::class.java, DiagnosticConfigSettings::class.java,
                    Map::class.java, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java)
                    .also { this.constructorRef = it }
        // Absent fields are passed as null and the mask tells the constructor to ignore them; the
        // trailing null fills the marker slot.
        return localConstructor.newInstance(latencyProbeSettings, cdnBandwidthEstimationSettings,
            bolinaSettings, cdnTimeoutSettings, diagnosticConfigSettings, options, mask0, null)
    }

    /**
     * Returns "GeneratedJsonAdapter(CustomData)".
     */
    public override fun toString(): String = buildString(capacity = 32) {
        append("GeneratedJsonAdapter(").append("CustomData").append(')')
    }
}
