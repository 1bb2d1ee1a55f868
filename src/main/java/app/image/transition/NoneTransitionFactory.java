/*
 * Factory that always yields a NoOpTransition. All instances are equal and share the class hash,
 * so any one can replace another.
 */
package app.image.transition;

import results.ImageResult;

import app.ui.image.ImageRequest;

public final class NoneTransitionFactory implements TransitionFactory {

    @Override
    public final Transition createTransition(ImageRequest imageRequest, ImageResult imageResult) {
        return new NoOpTransition(imageRequest, imageResult);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof NoneTransitionFactory;
    }

    @Override
    public final int hashCode() {
        return NoneTransitionFactory.class.hashCode();
    }
}
