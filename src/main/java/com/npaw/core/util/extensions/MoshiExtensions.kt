/*
 * Provides Moshi extensions that turn typed objects into JSON and back, using reified type
 * adapters. Every adapter comes from CORE_MOSHI, not from the receiver instance.
 */
package com.npaw.core.util.extensions

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter

internal val CORE_MOSHI = Moshi.Builder()
    .build()

@OptIn(ExperimentalStdlibApi::class)
internal inline fun <reified T : Any> Moshi.toJson(data: T): String {
    val adapter = CORE_MOSHI.adapter<T>()
    return adapter.toJson(data)
}

@OptIn(ExperimentalStdlibApi::class)
internal inline fun <reified T : Any> Moshi.fromJsonOrNull(json: String): T? {
    // Any Throwable, including malformed JSON, ends as null rather than propagating.
    return try {
        val adapter = CORE_MOSHI.adapter<T>()
        adapter.fromJson(json)
    } catch (e: Throwable) {
        null
    }
}

@OptIn(ExperimentalStdlibApi::class)
internal inline fun <reified T : Any> Moshi.fromJsonOrThrow(json: String): T {
    val adapter = CORE_MOSHI.adapter<T>()
    // If Moshi decodes the input to null, such as the literal JSON null, this throws
    // EmptyDeserializedObjectException.
    return adapter.fromJson(json) ?: throw EmptyDeserializedObjectException()
}
