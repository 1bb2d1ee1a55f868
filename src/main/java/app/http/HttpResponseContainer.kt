/*
 * Pairs a response object with its expected a_2 value.
 */
package app.http

import Hc.a_2

data class HttpResponseContainer(
    val expectedType: a_2,
    val response: Any,
)
