/*
 * Parses the Content-Length header, returning -1 when it is absent or not a number.
 */
package com.npaw.balancer.utils.extensions

import okhttp3.Response

internal fun Response.headersContentLength(): Long =
   headers["Content-Length"]?.toLongOrNull() ?: -1L
