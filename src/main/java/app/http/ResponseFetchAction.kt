/*
 * Suspends while the call executes and returns its response.
 */
package app.http

import app.client.execute

suspend fun HttpResponseBase.fetchResponse() =
    call.execute().response
