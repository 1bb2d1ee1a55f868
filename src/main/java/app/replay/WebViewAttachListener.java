/*
 * Attach-state listener whose constructor gives it one of two roles. Kind 0 waits for the view to
 * attach, then enables JavaScript on the WebView and exposes a WebViewBridge under a fixed name.
 * Kind 1 waits for the view to detach, then withdraws that interface and calls the DetachCallback.
 * Each role unregisters itself before acting, so it runs once, and each role sets the shared
 * JsInjectionState.attached flag to false.
 */
package app.replay;

import ads.ima.ReferenceDispatcher;
import android.view.View;
import android.webkit.WebView;
import callbacks.DetachCallback;

public final class WebViewAttachListener implements View.OnAttachStateChangeListener {
   /**
    * Holds a ReplayInitializer for kind 0 or a DetachCallback for kind 1; each branch casts it
    * back.
    */
   public final Object callback;
   public final JsInjectionState state;
   public final WebView webView;
   public final int kind;
   public final View view;

   public WebViewAttachListener(View view, WebView webView, JsInjectionState state, DetachCallback callback) {
      this.kind = 1;
      this.view = view;
      this.webView = webView;
      this.state = state;
      this.callback = callback;
   }

   public WebViewAttachListener(View view, JsInjectionState state, ReplayInitializer initializer, WebView webView) {
      this.kind = 0;
      this.view = view;
      this.state = state;
      this.callback = initializer;
      this.webView = webView;
   }

   private final void attachHandler(View attachedView) {
   }

   private final void detachHandler(View detachedView) {
   }

   @Override
   public final void onViewAttachedToWindow(View attachedView) {
      switch(this.kind) {
      case 0:
         this.view.removeOnAttachStateChangeListener(this);
         ReplayInitializer initializer = (ReplayInitializer)this.callback;
         ReferenceDispatcher dispatcher = new ReferenceDispatcher(initializer);
         JsInjectionState state = this.state;
         WebViewBridge bridge = new WebViewBridge(state, dispatcher);
         WebView webView = this.webView;
         // JavaScript must be enabled for page scripts to reach the interface added next.
         webView.getSettings().setJavaScriptEnabled(true);
         webView.addJavascriptInterface(bridge, "AmplitudeNativeNorlaVo");
         state.attached = false;
      default:
      }
   }

   @Override
   public final void onViewDetachedFromWindow(View detachedView) {
      switch(this.kind) {
      case 0:
         return;
      default:
         this.view.removeOnAttachStateChangeListener(this);
         this.webView.removeJavascriptInterface("AmplitudeNativeNorlaVo");
         this.state.attached = false;
         ((DetachCallback)this.callback).invoke();
      }
   }
}
