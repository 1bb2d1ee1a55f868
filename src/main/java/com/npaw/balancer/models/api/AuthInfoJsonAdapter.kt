/*
 * Reads and writes AuthInfo as JSON through Moshi's streaming API. Construction asks the Moshi
 * instance for one adapter per distinct property type. fromJson matches each key against a fixed
 * option list, skips unknown keys, collects values into locals and builds the object in one step.
 * toJson writes all seven keys in a fixed order using the same adapters.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonWriter as C_2
import com.squareup.moshi.Moshi as J_2
import com.squareup.moshi.JsonAdapter as r_2
import com.squareup.moshi.JsonReader.Options as u_2
import com.squareup.moshi.JsonReader as w_2
import com.squareup.moshi.internal.Util as c_2

internal class AuthInfoJsonAdapter(
    moshi: J_2,
) : r_2<AuthInfo>() {
    /**
     * Each name's position is the index that selectName returns, so the when branches in fromJson
     * depend on this order. Adding a key means adding a branch with the next index.
     */
    private val options: u_2 =
        u_2.of(
            "enabled",
            "authenticate_probes",
            "signed_url_info",
            "error_info",
            "generator",
            "url",
            "auth_action_info",
        )

    /**
     * This boolean adapter is shared by both boolean fields, and the string adapter below serves
     * all three string fields.
     */
    private val booleanAdapter: r_2<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "enabled",
        )

    private val nullableSignedUrlInfoAdapter: r_2<SignedUrlInfo?> =
        moshi.adapter(
            SignedUrlInfo::class.java,
            emptySet(),
            "signedUrlInfo",
        )

    private val nullableSignedUrlErrorInfoAdapter: r_2<SignedUrlErrorInfo?> =
        moshi.adapter(
            SignedUrlErrorInfo::class.java,
            emptySet(),
            "errorInfo",
        )

    private val nullableStringAdapter: r_2<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "generator",
        )

    /**
     * Locals start as null, so after the loop a null required field means its key never appeared.
     */
    override fun fromJson(reader: w_2): AuthInfo {
        var enabled: Boolean? = null
        var authenticateProbes: Boolean? = null
        var signedUrlInfo: SignedUrlInfo? = null
        var errorInfo: SignedUrlErrorInfo? = null
        var generator: String? = null
        var url: String? = null
        var authActionInfo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys have both their name and their value consumed, which leaves the
                    // reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for a required boolean fails at once, naming the
                    // Kotlin and JSON property. A missing key is caught only after the loop.
                    enabled =
                        booleanAdapter.fromJson(reader) ?: throw c_2.unexpectedNull(
                            "enabled",
                            "enabled",
                            reader,
                        )
                }

                1 -> {
                    authenticateProbes =
                        booleanAdapter.fromJson(reader) ?: throw c_2.unexpectedNull(
                            "authenticateProbes",
                            "authenticate_probes",
                            reader,
                        )
                }

                // Nullable fields treat JSON null and an absent key alike and stay null. For any
                // field, a repeated key keeps its last value.
                2 -> {
                    signedUrlInfo = nullableSignedUrlInfoAdapter.fromJson(reader)
                }

                3 -> {
                    errorInfo = nullableSignedUrlErrorInfoAdapter.fromJson(reader)
                }

                4 -> {
                    generator = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }

                6 -> {
                    authActionInfo = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // For example, input {"enabled": true} fails here with a missing-property error for
        // authenticateProbes, while the five nullable fields would simply stay null.
        return AuthInfo(
            enabled = enabled ?: throw c_2.missingProperty("enabled", "enabled", reader),
            authenticateProbes = authenticateProbes ?: throw c_2.missingProperty("authenticateProbes", "authenticate_probes", reader),
            signedUrlInfo = signedUrlInfo,
            errorInfo = errorInfo,
            generator = generator,
            url = url,
            authActionInfo = authActionInfo,
        )
    }

    override fun toJson(
        writer: C_2,
        value_: AuthInfo?,
    ) {
        // A null value is rejected outright. Callers that must write null need the nullSafe
        // wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("authenticate_probes")
        booleanAdapter.toJson(writer, value_.authenticateProbes)
        writer.name("signed_url_info")
        nullableSignedUrlInfoAdapter.toJson(writer, value_.signedUrlInfo)
        writer.name("error_info")
        nullableSignedUrlErrorInfoAdapter.toJson(writer, value_.errorInfo)
        writer.name("generator")
        nullableStringAdapter.toJson(writer, value_.generator)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("auth_action_info")
        nullableStringAdapter.toJson(writer, value_.authActionInfo)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(30) {
            append("GeneratedJsonAdapter(").append("AuthInfo").append(')')
        }
}
