/*
 * Chooses how a finished image request is shown. Successful results that did not come from the
 * memory cache get a timed crossfade, and all other results get an immediate swap. The duration is
 * fixed at construction and alone decides equality.
 */
package app.image.transition;

import results.ImageResult;
import results.SuccessResult;

import sources.DataSource;

import app.ui.image.ImageRequest;

public final class CrossfadeFactory implements TransitionFactory {
    public final int durationMillis;

    public CrossfadeFactory(int i) {
        this.durationMillis = i;
        // The field is assigned before this check, but a zero or negative duration still aborts
        // construction, so every CrossfadeTransition made here gets at least 1 ms.
        if (i <= 0) {
            throw new IllegalArgumentException("durationMillis must be > 0.");
        }
    }

    @Override
    public final Transition createTransition(ImageRequest imageRequest, ImageResult imageResult) {
        // Errors and memory-cache hits both go to NoOpTransition. Only a success loaded from
        // another source is animated.
        return !(imageResult instanceof SuccessResult) ? new NoOpTransition(imageRequest, imageResult) : ((SuccessResult) imageResult).dataSource == DataSource.MEMORY_CACHE ? new NoOpTransition(imageRequest, imageResult) : new CrossfadeTransition(imageRequest, imageResult, this.durationMillis);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof CrossfadeFactory) && this.durationMillis == ((CrossfadeFactory) obj).durationMillis;
    }

    @Override
    public final int hashCode() {
        // Adds a constant false flag's hash to the duration times 31. For 300 ms this gives 1237 +
        // 9300 = 10537.
        return Boolean.hashCode(false) + (this.durationMillis * 31);
    }
}
