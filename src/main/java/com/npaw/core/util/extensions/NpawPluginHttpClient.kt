/*
 * Applies a caller's builder lambda to NpawPlugin's shared httpClient and returns the result.
 */
package com.npaw.core.util.extensions

import com.npaw.NpawPlugin

import okhttp3.OkHttpClient

internal inline fun NpawPlugin.Companion.withHttpClient(
    builder: OkHttpClient.() -> OkHttpClient
): OkHttpClient = httpClient.builder()
