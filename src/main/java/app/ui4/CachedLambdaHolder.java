package app.ui4;

import compose.ComposableLambda;

/**
 * Holds one shared composable lambda so callers reuse the same instance.
 */
public abstract class CachedLambdaHolder {

    // Composable lambda keyed by its group key, wrapping the shared block
    public static final ComposableLambda cachedLambda = new ComposableLambda(370018049, PlayerStore.composableBlock, false);
}
