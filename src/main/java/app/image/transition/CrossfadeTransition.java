/*
 * Wraps the result's drawable in a CrossfadeDrawable, using the request's scale and the fixed
 * duration, then hands it to the request's success or error callback depending on the result type.
 */
package app.image.transition;

import drawables.CrossfadeDrawable;

import results.ErrorResult;
import results.ImageResult;
import results.SuccessResult;

import android.graphics.drawable.Drawable;

import app.display.Scale;

import app.ui.image.ImageRequest;

public final class CrossfadeTransition implements Transition {
    public final int durationMillis;
    public final ImageRequest target;
    public final ImageResult result;

    public CrossfadeTransition(ImageRequest imageRequest, ImageResult imageResult, int i) {
        this.target = imageRequest;
        this.result = imageResult;
        this.durationMillis = i;
        if (i <= 0) {
            throw new IllegalArgumentException("durationMillis must be > 0.");
        }
    }

    @Override
    public final void transition() {
        // getClass throws at once if target is null, before any drawable is built.
        this.target.getClass();
        ImageResult imageResult = this.result;
        Drawable drawable = imageResult.getDrawable();
        Scale scale = imageResult.getRequest().scale;
        boolean z = imageResult instanceof SuccessResult;
        // The last flag is false only for a successful placeholder result. Error results and
        // non-placeholder successes pass true.
        CrossfadeDrawable crossfadeDrawable = new CrossfadeDrawable(drawable, scale, this.durationMillis, !z || !((SuccessResult) imageResult).isPlaceholder);
        if (z) {
            this.target.onSuccess(crossfadeDrawable);
            return;
        }
        // A result that is neither a success nor an error reaches no callback.
        boolean z2 = imageResult instanceof ErrorResult;
        if (z2) {
            this.target.onError(crossfadeDrawable);
        }
    }
}
