package app.text

import android.net.Uri

/**
 * Written for the first commit's `app/main/PasswordRouteHandler` and `RouteBuilderHandler`, which put a token that
 * may be null into a route's `{token}` argument: no token is an empty argument; the text is encoded, since it fills a query value.
 */
fun String?.toRouteArg(): String = Uri.encode(orEmpty())
