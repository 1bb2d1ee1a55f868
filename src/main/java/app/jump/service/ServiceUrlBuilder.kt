/*
 * Fills in the body of a jump service request. In its constructor, each subclass writes a JSON
 * object naming the resource, the caller's userId as appKey and a params object, then adds custom
 * headers. Constructing one is the whole action, so it must happen while the request is still
 * being built.
 */
package app.jump.service

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.auth.session.TokenRefresher

internal sealed class ServiceUrlBuilder {

  class SimilarJumps(
    request: HttpRequestBuilder,
    service: JumpService,
    subscriberId: String?,
    contentId: String,
    language: String,
  ) : ServiceUrlBuilder() {
    init {
      request.setBody(
        buildJsonObject {
          put("resource", "contentSimilarity")
          put("appKey", service.userId)
          put("params", buildJsonObject {
            // A null subscriberId becomes the text "null" here and in JtvJumps, while an empty one
            // is sent as an empty string.
            put("subscriberId", "${subscriberId}")
            put("contentId", contentId)
            put("include_premium_content", true)
            // Only "ar" maps to "arabic"; any other code, including an empty one, sends "english".
            put("language", if(language == "ar" ) "arabic" else "english")
          })
        }
      )

      TokenRefresher.addCustomHeaders(request)
    }
  }

  class JtvJumps(
    request: HttpRequestBuilder,
    service: JumpService,
    subscriberId: String?,
    categoryId: String,
    language: String,
  ) : ServiceUrlBuilder() {
    init {
      request.setBody(
        buildJsonObject {
          put("resource", "ConfiguredLane")
          put("appKey", service.userId)
          put("params", buildJsonObject {
            put("id", categoryId)
            put("subscriberId", "$subscriberId")
            put("language", if(language == "ar" ) "arabic" else "english")
          })
        }
      )

      TokenRefresher.addCustomHeaders(request)
    }
  }

  class Search(
    request: HttpRequestBuilder,
    service: JumpService,
    subscriberId: String?,
    query: String,
    language: String,
  ) : ServiceUrlBuilder() {
    init {
      request.setBody(
        buildJsonObject {
          put("resource", "search")
          put("appKey", service.userId)
          put("params", buildJsonObject {
            // Unlike the other two builders, both null and empty ids are sent as "null".
            put("subscriberId", subscriberId.takeUnless { it.isNullOrEmpty() } ?: "null")
            put("patterns", query)
            put("language", if(language == "ar" ) "arabic" else "english")
            put("include_premium_content", true)
          })
        }
      )

      TokenRefresher.addCustomHeaders(request)
    }
  }

}
