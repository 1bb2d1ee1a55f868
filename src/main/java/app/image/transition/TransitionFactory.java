/*
 * Contract for choosing a Transition from a request and its result. NONE is a shared factory that
 * never animates.
 */
package app.image.transition;

import results.ImageResult;

import app.ui.image.ImageRequest;

public interface TransitionFactory {
    NoneTransitionFactory NONE = new NoneTransitionFactory();

    public abstract Transition createTransition(ImageRequest imageRequest, ImageResult imageResult);
}
