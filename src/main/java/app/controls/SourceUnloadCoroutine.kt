/*
 * Starts the bridge's current ad only when its id equals the given source id, and otherwise
 * returns.
 */
package app.controls

fun unloadSourceIfCurrent(
    bridge: PlayerJavaScriptInterface,
    sourceId: String
) {
    val currentAd = bridge.subscription.currentAd.takeIf { it?.id == sourceId } ?: return
    currentAd?.start()
}
