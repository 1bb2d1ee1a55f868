/*
 * Exposes an OkHttp response body as Ktor outgoing content, streaming its bytes through a single
 * read channel.
 */
package com.npaw.bitmovin

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.toByteReadChannel
import okhttp3.ResponseBody

private class OkHttpBody(body: ResponseBody) : OutgoingContent.ReadChannelContent() {
   /**
    * The channel is built once, so every readFrom call returns this same stream over the body.
    */
   private val bodyChannel = body.source().inputStream().toByteReadChannel()
   /**
    * A negative OkHttp length, such as -1 for an unknown size, becomes null.
    */
   override val contentLength: Long? = body.contentLength().takeIf { it >= 0 }
   override val contentType: ContentType? = body.contentType()?.toString()?.let { ContentType.parse(it) }

   override fun readFrom(): ByteReadChannel = bodyChannel
}
