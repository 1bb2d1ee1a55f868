/*
 * A bridge object exposed to page JavaScript whose record method receives event JSON strings and
 * parses them with a Gson instance that serializes nulls.
 */
package app.replay

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dispatch.DispatchLambda
import web.WebEventPayload

class WebViewBridge(state: JsInjectionState, dispatcher: DispatchLambda) {
    val gson: Gson = GsonBuilder()
        .serializeNulls()
        .create()

    @JavascriptInterface
    fun record(event: String) {
        gson.fromJson(event, WebEventPayload::class.java)!!
        // A parsed payload is not accepted here either
        throw ClassCastException()
    }
}
