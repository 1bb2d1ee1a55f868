/*
 * Builds the URL, and sometimes the JSON body, for one of eight endpoint forms that each take up
 * to two string inputs; variant picks the form. Branches 0, 1, 5, 6 and the fallback send primary
 * and secondary in a JSON body. Branches 2 to 4 put them in the path or query instead. Every
 * branch ends by adding the custom headers to the same request.
 */
package api.request

import api.headers.addCustomHeaders
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.URLBuilder
import io.ktor.http.path
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Url block for the endpoints that take two string values; variant selects the endpoint.
internal class EndpointRequestBuilder(
  val request: HttpRequestBuilder,
  val primary: String?,
  val secondary: String?,
  val variant: Int,
) : (URLBuilder, URLBuilder) -> Unit {

  /**
   * Only url is changed; the second URLBuilder argument is ignored.
   */
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    when (variant) {
      0 -> {
        url.path("svod/subscription/isp")
        request.setBody(
          buildJsonObject {
            // A null primary or secondary is written as a JSON null, so the key is still sent.
            put("isp", primary)
            put("username", secondary)
          }
        )
        request.addCustomHeaders()
      }
      1 -> {
        url.path("svod/users/ispEligible")
        request.setBody(
          buildJsonObject {
            put("isp", primary)
            put("username", secondary)
          }
        )
        request.addCustomHeaders()
      }
      2 -> {
        // The !! throws a NullPointerException when the value is null, so branches 2 to 4 need
        // both inputs.
        url.parameters.set("locale", secondary!!)
        url.path("mika/api/layouts", primary!!)
        request.addCustomHeaders()
      }
      3 -> {
        url.parameters["filters[contentId][\$eq]"] = primary!!
        url.parameters["locale"] = secondary!!
        url.path("mika/api/assets")
        request.addCustomHeaders()
      }
      4 -> {
        url.parameters["filters[seriesId][\$eq]"] = primary!!
        url.parameters["filters[assetTypeInternal][\$eq]"] = "season"
        url.parameters["locale"] = secondary!!
        url.path("mika/api/assets")
        request.addCustomHeaders()
      }
      5 -> {
        url.path("svod/aggregation/sp")
        request.setBody(
          buildJsonObject {
            put("scheme", primary)
            put("pid", secondary)
          }
        )
        request.addCustomHeaders()
      }
      6 -> {
        url.path("/svod/auth/login/magic-link")
        request.setBody(
          buildJsonObject {
            put("magicLinkCode", primary)
            // Unlike the other bodies, deviceId is left out entirely when secondary is null.
            if (secondary != null) {
              put("deviceId", secondary)
            }
          }
        )
        request.addCustomHeaders()
      }
      else -> {
        // Any variant outside 0 to 6, such as 7 or -1, lands here. For example, primary "abc"
        // gives svod/auth/qr-login/sessions/abc/poll.
        url.path("svod/auth/qr-login/sessions", primary!!, "poll")
        request.setBody(
          buildJsonObject {
            put("deviceId", secondary)
          }
        )
        request.addCustomHeaders()
      }
    }
  }

  /**
   * Takes primary before request and builds the same object.
   */
  internal constructor(primary: String?, request: HttpRequestBuilder, secondary: String?, variant: Int) :
    this(request, primary, secondary, variant)
}
