/*
 * Records whether an injected script reported success; attached becomes true only when evaluation
 * returns the string true, so any other result means the next pass injects again.
 */
package app.replay

import android.webkit.ValueCallback
import android.webkit.WebView

class JsEvaluationCallback(
    val coordinator: ReplayInitializer,
    val state: JsInjectionState,
    val webView: WebView,
    ) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        val result = value
        coordinator.logger.dispatch { "Script evaluated in ${webView.url}: $result" }
        state.attached = result == "true"
    }
}
