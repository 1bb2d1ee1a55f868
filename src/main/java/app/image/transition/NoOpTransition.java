/*
 * Delivers an image result to its request with no animation. A success's drawable field goes to
 * onSuccess, and an error's getDrawable() goes to onError.
 */
package app.image.transition;

import results.ErrorResult;
import results.ImageResult;
import results.SuccessResult;

import android.graphics.drawable.Drawable;

import app.ui.image.ImageRequest;

public final class NoOpTransition implements Transition {
    public final ImageRequest target;
    public final ImageResult result;

    public NoOpTransition(ImageRequest imageRequest, ImageResult imageResult) {
        this.target = imageRequest;
        this.result = imageResult;
    }

    @Override
    public final void transition() {
        ImageResult imageResult = this.result;
        boolean z = imageResult instanceof SuccessResult;
        ImageRequest imageRequest = this.target;
        // Any result type other than success or error returns without calling the request.
        if (!z) {
            if (imageResult instanceof ErrorResult) {
                imageRequest.onError(imageResult.getDrawable());
                return;
            }
            return;
        }
        Drawable drawable = ((SuccessResult) imageResult).drawable;
        imageRequest.onSuccess(drawable);
    }
}
