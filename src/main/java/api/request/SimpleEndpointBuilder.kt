/*
 * Sets the request path for one of eleven endpoints picked by variant, then adds the custom
 * headers. No branch sets a body or query parameters. The second URLBuilder argument is ignored.
 */
package api.request

import api.headers.addCustomHeaders
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.URLBuilder
import io.ktor.http.path

// Url block for the endpoints that only set a path; variant selects the endpoint.
internal class SimpleEndpointBuilder(
  val request: HttpRequestBuilder,
  val variant: Int,
) : (URLBuilder, URLBuilder) -> Unit {

  /**
   * Only url and request are touched, and the path is set before the headers in every branch.
   */
  override fun invoke(url: URLBuilder, it: URLBuilder) {
    when (variant) {
      0 -> {
        url.path("svod/users/auth/exchange")
        request.addCustomHeaders()
      }
      1 -> {
        url.path("mika/api/configurations")
        request.addCustomHeaders()
      }
      2 -> {
        url.path("svod/users/password-regex")
        request.addCustomHeaders()
      }
      3 -> {
        url.path("svod/subscription")
        request.addCustomHeaders()
      }
      4 -> {
        url.path("svod/playheads")
        request.addCustomHeaders()
      }
      5 -> {
        url.path("profile/isp")
        request.addCustomHeaders()
      }
      6 -> {
        url.path("profile/users/settings/safeMode")
        request.addCustomHeaders()
      }
      7 -> {
        url.path("/svod/subscription/latest")
        request.addCustomHeaders()
      }
      8 -> {
        url.path("svod/users")
        request.addCustomHeaders()
      }
      9 -> {
        url.path("svod/users/logout")
        request.addCustomHeaders()
      }
      else -> {
        // Any variant outside 0 to 9, such as 10 or -1, falls back to the favorites path.
        url.path("svod/accounts/favorites")
        request.addCustomHeaders()
      }
    }
  }
}
