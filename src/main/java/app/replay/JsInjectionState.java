/*
 * Mutable pair of a script and an attached flag, shared with the WebView listeners.
 */
package app.replay;

public final class JsInjectionState {
   public String script;
   public boolean attached;
}
