/*
 * Callback with one method per drawable load stage (started, ready and failed), each given a
 * Drawable.
 */
package app.image2;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onLoadStarted(Drawable drawable);
    void onResourceReady(Drawable drawable);
    void onLoadFailed(Drawable drawable);

}
