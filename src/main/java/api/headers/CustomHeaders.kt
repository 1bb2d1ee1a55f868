package api.headers

import app.auth.session.TokenRefresher
import io.ktor.client.request.HttpRequestBuilder

/** Marks this request for the signed session headers (see TokenRefresher.addCustomHeaders). */
fun HttpRequestBuilder.addCustomHeaders() = TokenRefresher.addCustomHeaders(this)
